package com.teamcenter.tstk.client.translation.ui.swing.tabpanel.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class TableUtil {

	/**
	 * Sort the column.
	 *
	 * @param zDefaultTableModel
	 *            Table model
	 * @param iSortCol
	 *            Sorting column
	 * @param qAsc
	 *            Sort in ascending order
	 */
	public static void sortCoulmn(DefaultTableModel zDefaultTableModel,
			int iSortCol, boolean qAsc) {
		// Rows are sorted in place in the model's own data vector. fireTableDataChanged is what
		// makes the view show the new order.
		Vector vData = zDefaultTableModel.getDataVector();

		Collections.sort(vData, new ColumnSorter(iSortCol, qAsc));

		zDefaultTableModel.fireTableDataChanged();
	}

	/**
	 * Compare the content of two cells inside the table.
	 *
	 *
	 */
	public static class ColumnSorter implements Comparator {

		int iColIndex;

		boolean qAscending;

		/**
		 * Constructor
		 *
		 * @param icolIndex
		 *            Sorting column
		 * @param qAscending
		 *            Sort in ascending order
		 */
		ColumnSorter(int icolIndex, boolean qAscending) {
			iColIndex = icolIndex;

			this.qAscending = qAscending;
		}

		/**
		 * Compare the content of two cells
		 *
		 * @param zObj1
		 *            First row of data
		 * @param zObj2
		 *            Second row of data
		 */
		@Override
		public int compare(Object zObj1, Object zObj2) {
			// Each row must be a Vector with at least iColIndex + 1 cells.
			Vector vRequest1 = (Vector) zObj1;
			Vector vRequest2 = (Vector) zObj2;

			Object zobject1 = vRequest1.get(iColIndex);
			Object zobject2 = vRequest2.get(iColIndex);

			// Treat empty strings like nulls
			if (zobject1 instanceof String && ((String) zobject1).length() == 0) {
				zobject1 = null;
			}

			if (zobject2 instanceof String && ((String) zobject2).length() == 0) {
				zobject2 = null;
			}

			// Sort nulls so they appear last, regardless
			// of sort order
			if (zobject1 == null && zobject2 == null) {
				return 0;
			} else if (zobject1 == null) {
				return 1;
			} else if (zobject2 == null) {
				return -1;
			} else if (zobject1 instanceof Comparable) {
				if (qAscending) {
					return ((Comparable) zobject1).compareTo(zobject2);
				} else {
					return ((Comparable) zobject2).compareTo(zobject1);
				}
			} else {
				if (qAscending) {
					return zobject1.toString().compareTo(zobject2.toString());
				} else {
					return zobject2.toString().compareTo(zobject1.toString());
				}
			}
		}
	}

	/**
	 *
	 * @param lCurrent
	 *            current long value
	 * @param lNext
	 *            next long value
	 * @param m_Asc
	 *            Sort in ascending order
	 * @param isSorted
	 *            flag has been sorted
	 * @param zList
	 *            index list
	 * @param zInitialObj
	 * @param zSecondObj
	 * @param loop
	 *            loop index
	 * @return boolean
	 *
	 */
	public static boolean sortLongVar(long lCurrent, long lNext,
			boolean m_Asc, boolean isSorted, List zList, Object zInitialObj,
			Object zSecondObj, int loop) {
		// This performs one bubble-sort step. zInitialObj and zSecondObj must be the elements at
		// loop and loop + 1, and loop + 1 must be inside the list. Equal values never swap. The
		// method returns false after a swap and otherwise passes isSorted through. For example,
		// ascending with 5 then 3 swaps them and returns false.
		if (m_Asc) {
			if (lCurrent > lNext) {
				zList.set(loop, zSecondObj);
				zList.set(loop + 1, zInitialObj);
				isSorted = false;
			}
		} else {
			if (lCurrent < lNext) {
				zList.set(loop, zSecondObj);
				zList.set(loop + 1, zInitialObj);
				isSorted = false;
			}
		}

		return isSorted;
	}

	/**
	 *
	 * @param scCurrent
	 *            current string value
	 * @param scNext
	 *            next string value
	 * @param m_Asc
	 *            Sort in ascending order
	 * @param isSorted
	 *            flag has been sorted
	 * @param zList
	 *            index list
	 * @param zInitialObj
	 * @param zSecondObj
	 * @param loop
	 *            loop index
	 * @return boolean
	 *
	 */
	public static boolean sortStringVar(String scCurrent, String scNext,
			boolean m_Asc, boolean isSorted, List zList, Object zInitialObj,
			Object zSecondObj, int loop) {
		// This is the same step for strings, and both strings must be non-null. Descending with
		// "a" then "b" swaps them and returns false.
		if (m_Asc) {
			if (scCurrent.compareTo(scNext) > 0) {
				zList.set(loop, zSecondObj);
				zList.set(loop + 1, zInitialObj);
				isSorted = false;
			}
		} else {
			if (scCurrent.compareTo(scNext) < 0) {
				zList.set(loop, zSecondObj);
				zList.set(loop + 1, zInitialObj);
				isSorted = false;
			}
		}

		return isSorted;
	}

}
