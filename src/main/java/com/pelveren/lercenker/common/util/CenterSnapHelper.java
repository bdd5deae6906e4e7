package com.pelveren.lercenker.common.util;

import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Settles a fling or drag with the item nearest the list's centre in the centre. With
 * ScaleLayoutManager, whose start and end padding let the first and last items reach the centre,
 * that item is also the one getCurrentPosition reports.
 */
public class CenterSnapHelper extends LinearSnapHelper {
}
