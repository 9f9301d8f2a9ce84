/*
 * Holds row and column counts, bins, start and end coordinates and metrics in final fields set
 * once by the constructor.
 */
package app.geometry;

import util.ListUtil;

public final class TileBounds {
  public final int rowCount;
  public final int[] bins;
  public final int colCount;
  public final int startX;
  public final int startY;
  public final int endX;
  public final int endY;
  public final ListUtil metrics;

  /**
   * longestRow is stored as rowCount, and bins keeps the caller's array reference.
   */
  public TileBounds(int longestRow, int colCount, int[] bins, int startX, int startY, int endX, int endY, ListUtil metrics) {
    this.rowCount = longestRow;
    this.bins = bins;
    this.colCount = colCount;
    this.startX = startX;
    this.startY = startY;
    this.endX = endX;
    this.endY = endY;
    this.metrics = metrics;
  }
}
