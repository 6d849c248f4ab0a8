/*
 * Searches a row-major grid for a route from a start cell to a goal cell. It moves only up, right,
 * down or left, and only between tiles whose types connect. All state is static and is reset at
 * the start of each findPath call; callers read found and path afterwards. The newest node in
 * closedList is expanded, its new neighbours are appended to openList linked to it, and the first
 * open node then moves to closedList. Cells are therefore expanded in the order they were
 * discovered. Tile types come from GameCanvas.tileTypes, while the grid argument only bounds the
 * indices.
 */
import java.util.Vector;

public final class PathFinder
{
	private static int gridWidth;
	
	private static Vector openList;
	private static Vector closedList;
	
	private static Vector pathNodes;
	private static int startIndex;
	private static int goalIndex;
	
	/**
	 * Cell indices from start to goal inclusive. It is replaced only when a search succeeds, so
	 * after a failed search it still holds the earlier result.
	 */
	public static int[] path;
	
	private static int[] grid;
	private static boolean searchDone;
	public static boolean found;
	
	private static int[] moveOffsets;
	
	static
	{
		searchDone = false;
		found = false;
		gridWidth = GameCanvas.defaultWidth;
		openList = new Vector();
		closedList = new Vector();
		pathNodes = new Vector();
		// findPath rebuilds these offsets from its own width argument, so these values apply only
		// before the first call.
		moveOffsets = new int[] { -gridWidth, 1, gridWidth, -1 };
	}
	
	public static void findPath(final int startIndex, final int goalIndex, final int[] grid, final int gridWidth, final int gridHeight)
	{
		PathFinder.startIndex = startIndex;
		PathFinder.goalIndex = goalIndex;
		PathFinder.gridWidth = gridWidth;
		PathFinder.grid = grid;
		PathFinder.openList.removeAllElements();
		PathFinder.closedList.removeAllElements();
		PathFinder.pathNodes.removeAllElements();
		PathFinder.moveOffsets[0] = -gridWidth;
		PathFinder.moveOffsets[1] = 1;
		PathFinder.moveOffsets[2] = gridWidth;
		PathFinder.moveOffsets[3] = -1;
		PathFinder.searchDone = false;
		PathFinder.found = false;
		final PathNode startNode = new PathNode(startIndex, 0, null);
		// The start node goes straight to closedList, so it is expanded first and is never added
		// again as a neighbour.
		PathFinder.closedList.addElement(startNode);
		while (!PathFinder.searchDone)
		{
			final PathNode parent = (PathNode)PathFinder.closedList.elementAt(PathFinder.closedList.size() - 1);
			for (int direction = 0; direction < PathFinder.moveOffsets.length; ++direction)
			{
				// Offsets are ordered up, right, down, left, so the loop index is the direction
				// tested in the tile switch.
				final int neighbor = parent.index + PathFinder.moveOffsets[direction];
				final int parentColumn = parent.index % PathFinder.gridWidth;
				final int neighborColumn = neighbor % PathFinder.gridWidth;
				// The column test rejects moves that wrap across a row edge: with width 10, index
				// 19 plus 1 is 20, which moves from column 9 to column 0 and is skipped. The range
				// test rejects moves off the top or bottom.
				if (neighbor >= 0 && neighbor < PathFinder.grid.length && Math.abs(parentColumn - neighborColumn) < 2)
				{
					boolean notClosed = true;
					// These linear scans of closedList and then openList keep each cell in at most
					// one of the two lists.
					for (int j = 0; j < PathFinder.closedList.size(); ++j)
					{
						if (neighbor == ((PathNode)PathFinder.closedList.elementAt(j)).index)
						{
							notClosed = false;
							break;
						}
					}
					
					if (notClosed)
					{
						boolean passable = false;
						final int fromTile = GameCanvas.tileTypes[parent.index];
						final int toTile = GameCanvas.tileTypes[neighbor];
						// Whether the tile types on both sides connect in the given direction
						switch (fromTile)
						{
							// Each type except 6 has exits in exactly two directions, and type 6
							// has exits in all four. The neighbour must also have an exit on the
							// facing side. Types not listed here block every move.
							case 0:
							{
								if (direction == 0)
								{
									if (toTile == 3 || toTile == 4 || toTile == 0 || toTile == 6)
									{
										passable = true;
										break;
									}
									break;
								}
								else
								{
									if (direction == 2 && (toTile == 2 || toTile == 5 || toTile == 0 || toTile == 6))
									{
										passable = true;
										break;
									}
									break;
								}
							}
							case 2:
							{
								if (direction == 0)
								{
									if (toTile == 3 || toTile == 4 || toTile == 0 || toTile == 6)
									{
										passable = true;
										break;
									}
									break;
								}
								else
								{
									if (direction == 1 && (toTile == 4 || toTile == 5 || toTile == 1 || toTile == 6))
									{
										passable = true;
										break;
									}
									break;
								}
							}
							case 5:
							{
								if (direction == 0)
								{
									if (toTile == 0 || toTile == 3 || toTile == 4 || toTile == 6)
									{
										passable = true;
										break;
									}
									break;
								}
								else
								{
									if (direction == 3 && (toTile == 1 || toTile == 3 || toTile == 2 || toTile == 6))
									{
										passable = true;
										break;
									}
									break;
								}
							}
							case 3:
							{
								if (direction == 1)
								{
									if (toTile == 4 || toTile == 5 || toTile == 1 || toTile == 6)
									{
										passable = true;
										break;
									}
									break;
								}
								else
								{
									if (direction == 2 && (toTile == 0 || toTile == 5 || toTile == 2 || toTile == 6))
									{
										passable = true;
										break;
									}
									break;
								}
							}
							case 4:
							{
								if (direction == 2)
								{
									if (toTile == 0 || toTile == 5 || toTile == 2 || toTile == 6)
									{
										passable = true;
										break;
									}
									break;
								}
								else
								{
									if (direction == 3 && (toTile == 1 || toTile == 3 || toTile == 2 || toTile == 6))
									{
										passable = true;
										break;
									}
									break;
								}
							}
							case 1:
							{
								if (direction == 1)
								{
									if (toTile == 4 || toTile == 5 || toTile == 1 || toTile == 6)
									{
										passable = true;
										break;
									}
									break;
								}
								else
								{
									if (direction == 3 && (toTile == 2 || toTile == 3 || toTile == 1 || toTile == 6))
									{
										passable = true;
										break;
									}
									break;
								}
							}
							case 6:
							{
								if (direction == 0)
								{
									if (toTile == 0 || toTile == 3 || toTile == 4 || toTile == 6)
									{
										passable = true;
										break;
									}
									break;
								}
								else if (direction == 1)
								{
									if (toTile == 4 || toTile == 5 || toTile == 1 || toTile == 6)
									{
										passable = true;
										break;
									}
									break;
								}
								else if (direction == 2)
								{
									if (toTile == 0 || toTile == 5 || toTile == 2 || toTile == 6)
									{
										passable = true;
										break;
									}
									break;
								}
								else
								{
									passable = (direction == 3 && (toTile == 1 || toTile == 3 || toTile == 2 || toTile == 6));
									break;
								}
							}
						}
						// The goal is accepted even when its tiles do not connect to the parent.
						if (passable || neighbor == PathFinder.goalIndex)
						{
							boolean notOpen = true;
							for (int k = 0; k < PathFinder.openList.size(); ++k)
							{
								if (neighbor == ((PathNode)PathFinder.openList.elementAt(k)).index)
								{
									notOpen = false;
									break;
								}
							}
							if (notOpen)
							{
								final int startX = PathFinder.startIndex % PathFinder.gridWidth;
								final int startY = PathFinder.startIndex / PathFinder.gridWidth;
								final int goalX = PathFinder.goalIndex % PathFinder.gridWidth;
								final int goalY = PathFinder.goalIndex / PathFinder.gridWidth;
								final int nodeX = neighbor % PathFinder.gridWidth;
								final int nodeY = neighbor / PathFinder.gridWidth;
								// The cost is 1 plus the Manhattan distance from the start plus
								// the distance to the goal. With width 10, start 12, goal 15 and
								// neighbour 13 it is 1 + 1 + 2 = 4. PathNode does not keep it, and
								// selectOpenNode ignores it.
								PathFinder.openList.addElement(new PathNode(neighbor, 1 + (Math.abs(nodeX - startX) + Math.abs(nodeY - startY)) + (Math.abs(nodeX - goalX) + Math.abs(nodeY - goalY)), parent));
							}
							if (neighbor == PathFinder.goalIndex)
							{
								PathFinder.searchDone = true;
								PathFinder.found = true;
								System.out.println("FIND!!!!!!!!!!!!!!");
								// The goal node was just appended, so it is the last open element,
								// and its parent chain leads back to the start node.
								PathNode pathNode = (PathNode)PathFinder.openList.elementAt(PathFinder.openList.size() - 1);
								System.out.println("MAKE PATH");
								// Walk back from the goal to the start, then store the path start first
								PathFinder.pathNodes.addElement(new Integer(pathNode.index));
								do
								{
									pathNode = pathNode.parent;
									PathFinder.pathNodes.addElement(new Integer(pathNode.index));
								}
								while (pathNode.index != PathFinder.startIndex);
								// pathNodes runs from goal to start, so reading it backwards puts
								// the start first: 15, 14, 13, 12 becomes {12, 13, 14, 15}.
								final int pathLength = PathFinder.pathNodes.size();
								PathFinder.path = new int[pathLength];
								for (int l = 0; l < pathLength; ++l)
								{
									PathFinder.path[l] = ((Integer)PathFinder.pathNodes.elementAt(pathLength - 1 - l)).intValue();
								}
							}
						}
					}
				}
			}
			// Taking the first open entry makes the search breadth-first. An empty open list ends
			// the search, and found stays false unless the goal was reached in this pass.
			final int selected = selectOpenNode();
			if (selected != -100)
			{
				final PathNode newParent = (PathNode)PathFinder.openList.elementAt(selected);
				PathFinder.closedList.addElement(newParent);
				PathFinder.openList.removeElementAt(selected);
			}
			else
			{
				PathFinder.searchDone = true;
			}
		}
	}
	
	// Always picks the first open node (costs are not compared); -100 when the open list is empty
	private static int selectOpenNode()
	{
		if (PathFinder.openList.size() > 0)
		{
			return 0;
		}
		return -100;
	}
}
