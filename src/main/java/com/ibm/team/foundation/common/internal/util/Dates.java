package com.ibm.team.foundation.common.internal.util;

import java.sql.Timestamp;
import java.util.Date;

public class Dates {
	/**
	 * Compare two dates
	 * Allow comparison between a java.sql.Timestamp and a java.util.Date
	 * @param d1 the date to compare.
	 * @param d2 the date to compare with.
	 * @return a negative integer, zero, or a positive integer as this date is before, on, or after the argument date.
	 */
	public static int compareTo(Date d1, Date d2){
		//A Timestamp is compared with a plain Date by turning the Date into a Timestamp
		if ((d1 instanceof Timestamp) && (d2 != null)){
			// Only an exact java.util.Date is converted. Subclasses of Date, including another
			// Timestamp, fall through to d1.compareTo(d2).
			if (d2.getClass().equals(Date.class)){
				Timestamp t1 = (Timestamp) d1;
				Timestamp t2 = new Timestamp(d2.getTime());
				return t1.compareTo(t2);
			}
		}
		// A null d1 never matches the instanceof test above, so both null checks are reached here
		// whatever d2 is.
		if (d1 == null)
			throw new NullPointerException("d1 must not be null");
		if (d2 == null)
			throw new NullPointerException("d2 must not be null");
		return d1.compareTo(d2);
	}
}
