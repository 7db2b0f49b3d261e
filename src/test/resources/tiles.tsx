<?xml version="1.0" encoding="UTF-8"?>
<tileset version="1.10" tiledversion="1.10.2" name="tiles" tilewidth="32" tileheight="32" tilecount="200" columns="25">
 <image source="spritesheet.png" width="800" height="256"/>
 <tile id="6"/>
 <tile id="175">
  <animation>
   <frame tileid="175" duration="100"/>
   <frame tileid="176" duration="150"/>
  </animation>
 </tile>
</tileset>
