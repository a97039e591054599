/*
 * Holds an alarm switch status and a weekly arming schedule of 7 days by 3 ints, where each int
 * packs eight 4-bit time units, giving 24 units a day. The schedule round-trips through a 21-value
 * comma-separated string.
 */
package com.cn21.yj.selvenex.ipcam;

public class AlarmConfig {
	private int schedule[][] = new int[7][3];

	//提供 开关和布防时间
	private int status;
	
	public AlarmConfig( int status){
		this.status = status;
	}
	
	/**
	 * Needs 21 integers in day-major order; a null, short or non-numeric text is caught, leaving
	 * the unparsed cells at 0.
	 */
	public AlarmConfig( int status, String text){
		this.status = status;
		try{
			String[] s = text.split(",");
			int j = 0;
			for ( int i=0; i < 7; i++) {
				for (int k = 0; k < 3; k++){
					schedule[i][k] = Integer.parseInt(s[j++]);
				}
			}
		}catch ( Exception e){
			e.printStackTrace();
		}

	}
	
	public int getSchedule(int p1, int p2) {
		return schedule[p1][p2];
	}
	
	public String getScheduleStr(){
		String s = "";
		for (int i=0;i<7;i++){
			for (int j=0;j<3;j++){
				s+=schedule[i][j]+",";
			}
		}
		return s;
	}
	
	public int getStatus() {
		return status;
	}

	/**
	 * 每个int保存8个时间单元，每个单元占4位
	 * @param iday  0-6
	 * @param itime 时间单元下标
	 * 
	 * @return
	 */
	public boolean isScheduled(int iday,int itime) {
		// Example: itime 10 gives a=1 and b=2, so the mask 0xF00 is tested against that day's
		// second int.
		int a = itime / 8;
		int b = itime % 8;
		int c =0x0000000f;
		c = (c << ((b)*4));
		c = c &schedule[iday][a];
		return !(c==0);
 
	}

	public void setScheduled(int iday,int itime,boolean flag){
		
		System.out.println("set day="+iday+",timeindex="+itime+",flag="+flag);
		
		int a = itime / 8;
		int b = itime % 8;
		int c =0x0000000f;
		if(flag)
			c = (c << ((b)*4));
		else
			c = ~(c << (b*4));
		if(flag)
			schedule[iday][a] = schedule[iday][a] | c;
		else
			schedule[iday][a] = schedule[iday][a] & c;
	}

	public void setStatus( int status) {
		this.status = status;
	}

}
