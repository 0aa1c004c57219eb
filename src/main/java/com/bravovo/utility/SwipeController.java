package com.bravovo.utility;

/**
 * Only the type of an unused field in IncomeHistoryActivity; the swipe is SwipeHelper's.
 */
public class SwipeController {
}
