package com.telrono.overseas.advlib.__remote__.ui.syvelix.video;

/**
 * Supplies the JSON style ids used for the start, float and end boards.
 */
public interface BoardStyleProvider {
		 int START_BOARD_FLAG = 0;
		  int FLOAT_BOARD_FLAG = 2;
		  int END_BOARD_FLAG = 6;
		  int DEFAULT_BOARD_FLAG = 0;
		  int BOARD_TYPE_MAX = 0;

		 String getStartBoardStyleId();
		 String getFloatBoardStyleId();
		 String getEndBoardStyleId();
}
