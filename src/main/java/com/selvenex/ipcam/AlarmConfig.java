/*
 * Alarm settings made of a status value and a 7 by 3 int schedule. Each int packs eight 4-bit
 * slots, which gives 24 slots per day. The schedule is parsed from a comma-separated list of 21
 * ints, and getScheduleStr writes it back in the same row-major order.
 */
package com.selvenex.ipcam;

public class AlarmConfig {
	private int status;
	private int[][] schedule = new int[7][3];

	public AlarmConfig(int status) {
		this.status = status;
	}

	/**
	 * On bad input the exception is caught and printed. Cells parsed before the failure keep their
	 * values and the rest stay 0: with only 5 values, cells 0 to 4 are set and then an
	 * ArrayIndexOutOfBoundsException stops the parse.
	 */
	public AlarmConfig(int status, String alarmschedule) {
		this.status = status;
		try {
			String[] sch = alarmschedule.split(",");
			int index = 0;
			for (int i = 0; i < 7; i++)
				for (int c = 0; c < 3; c++)
					schedule[i][c] = Integer.parseInt(sch[(index++)]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getSchedule(int day, int index) {
		return this.schedule[day][index];
	}

	/**
	 * Gives 21 numbers, each followed by a comma, for example 0,0,...,0, with a trailing comma.
	 * Splitting on a comma drops that trailing empty piece, so the string parses back.
	 */
	public String getScheduleStr() {
		String s = "";
		for (int i = 0; i < 7; i++)
			for (int c = 0; c < 3; c++)
				s = s + this.schedule[i][c] + ",";
		return s;
	}

	public int getStatus() {
		return this.status;
	}

	/**
	 * For timeindex 10, index is 1, bitindex is 2 and the mask is 15 shifted left by 8, which is
	 * 0xF00. Any of those four bits being set counts as scheduled. Valid ranges are day 0 to 6 and
	 * timeindex 0 to 23.
	 */
	public boolean isScheduled(int day, int timeindex) {
		int index = timeindex / 8;
		int bitindex = timeindex % 8;
		int scheflag = 15 << bitindex * 4;

		return (this.schedule[day][index] & scheflag) != 0;
	}

	public void setScheduled(int day, int timeindex, boolean flag) {
		System.out.println("set day=" + day + ",timeindex=" + timeindex
				+ ",flag=" + flag);

		int index = timeindex / 8;
		int bitindex = timeindex % 8;
		// For bitindex 7 the mask is 0xF0000000, a negative int. The operations are bitwise, so
		// the sign does not matter.
		int scheflag = 15 << bitindex * 4;
		if (flag)
			this.schedule[day][index] |= scheflag;
		else
			this.schedule[day][index] &= (scheflag ^ 0xFFFFFFFF);
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
