	/**
	 * Links a grid index to its predecessor so a found path can be traced back to the start.
	 */
	public final class PathNode
	{
		public PathNode parent;
		public int index;
		
		// The cost argument is not stored
		public PathNode(final int index, final int cost, final PathNode parent) {
			this.index = index;
			this.parent = parent;
		}
}
