import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// PathFinder's rules: which neighbouring tiles join, and when the goal is reached
public class PathFinderTest
{
	// A cell with no pipe
	private static final int N = 9;

	private static boolean joins(int width, int start, int goal, int... tiles)
	{
		GameCanvas.tileTypes = tiles;
		// The row count comes from the array: 12 tiles at width 4 give 3 rows.
		PathFinder.findPath(start, goal, tiles, width, tiles.length / width);
		return PathFinder.found;
	}

	@Test
	public void findsThePathAlongJoinedPipes()
	{
		// left-right, down-left / up-right, left-right / the goal below
		assertTrue(joins(4, 0, 10,
				1, 4, N, N,
				N, 2, 1, N,
				N, N, N, N));
		// The path lists the cells in order from start to goal. With width 4, cell 5 lies under
		// cell 1.
		assertArrayEquals(new int[] { 0, 1, 5, 6, 10 }, PathFinder.path);
	}

	@Test
	public void leftFromDownLeftOrCrossNeedsARightOpening()
	{
		// goal, neighbour, start: the goal is taken once the neighbour joins
		assertTrue(joins(5, 2, 0, N, 1, 4, N, N));
		assertFalse(joins(5, 2, 0, N, 0, 4, N, N));
		assertTrue(joins(5, 2, 0, N, 1, 6, N, N));
		assertFalse(joins(5, 2, 0, N, 0, 6, N, N));
	}

	@Test
	public void refusedMovesLeaveTheGoalUnreachable()
	{
		// Right from the end of a row would join the pipe at the start of the next, beside the goal
		assertFalse(joins(4, 3, 5,
				N, N, N, 1,
				1, N, N, N));
		// The pipes end before the goal
		assertFalse(joins(5, 0, 4, 1, 1, N, N, N));
	}
}
