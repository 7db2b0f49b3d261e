package de.quanefen.pirates;

import de.quanefen.opengl.event.KeyboardEvent;
import de.quanefen.opengl.event.MouseEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Random;

/**
 * Drives a Game the way Pirates does and reads its private state by reflection.
 */
class GameDriver {
	final Game game = new Game();

	GameDriver() {
		game.loadMap(new File("res/map00.tmx"));
	}

	void key(int... keys) {
		for (int key : keys) {
			game.handleKeyboard(new KeyboardEvent(key, true));
		}
	}

	/** Clicks the middle of a tile, in logical pixels. */
	void click(int x, int y) {
		game.handleMouse(new MouseEvent(x * 32 + 16, y * 32 + 16, true));
	}

	@SuppressWarnings("unchecked")
	<T> T get(String name) {
		try {
			Field field = Game.class.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(game);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void set(String name, Object value) {
		try {
			Field field = Game.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(game, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	Ship ship(int index) {
		return this.<List<Ship>>get("ships").get(index);
	}

	Building fort(int index) {
		return this.<List<Building>>get("forts").get(index);
	}

	String label() {
		return this.<Label>get("label").text;
	}

	Player player(int index) {
		return this.<Player[]>get("players")[index];
	}

	/** Puts a ship on a tile facing a direction. */
	Ship moveTo(int index, int x, int y, Direction direction) {
		Ship ship = ship(index);
		ship.x = x;
		ship.y = y;
		ship.direction = direction;
		return ship;
	}

	/** Puts a ship on a tile facing a direction and selects it. */
	Ship place(int index, int x, int y, Direction direction) {
		Ship ship = moveTo(index, x, y, direction);
		set("selectedUnit", ship);
		return ship;
	}

	/** Replaces rand: nextFloat and nextInt return these draws in order. */
	void rolls(Number... draws) {
		Deque<Number> queue = new ArrayDeque<>(List.of(draws));
		set("rand", new Random() {
			@Override
			public float nextFloat() {
				return queue.remove().floatValue();
			}

			@Override
			public int nextInt(int bound) {
				return queue.remove().intValue();
			}
		});
	}
}
