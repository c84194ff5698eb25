/*
 * Tests Dates.compareTo across Date and Timestamp: a Timestamp's nanoseconds take part in the
 * comparison, equal instants compare as 0, and plain Dates compare by time. A null argument throws
 * NullPointerException naming the first null parameter.
 */
package com.ibm.team.foundation.common.internal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Timestamp;
import java.util.Date;

import org.junit.Test;

public class DatesTest {

	@Test
	public void timestampComparesWithDate() {
		Timestamp stamp = new Timestamp(1000);
		// The stamp is 1 s plus 500 ns, while the Date below is exactly 1 s.
		stamp.setNanos(500);
		// the plain Date is turned into a Timestamp, so the nanoseconds count
		assertTrue(Dates.compareTo(stamp, new Date(1000)) > 0);
		assertEquals(0, Dates.compareTo(new Timestamp(1000), new Date(1000)));
		assertTrue(Dates.compareTo(new Date(999), new Timestamp(1000)) < 0);
		assertTrue(Dates.compareTo(new Date(2000), new Date(1000)) > 0);
	}

	@Test
	public void nullArgumentsAreRejected() {
		// The message names d1 only when the first element is null; the other two pairs expect "d2
		// must not be null".
		for (Date[] dates : new Date[][] { { null, new Date() }, { new Timestamp(0), null }, { new Date(), null } }) {
			try {
				Dates.compareTo(dates[0], dates[1]);
				fail();
			} catch (NullPointerException e) {
				assertEquals(dates[0] == null ? "d1 must not be null" : "d2 must not be null", e.getMessage());
			}
		}
	}
}
