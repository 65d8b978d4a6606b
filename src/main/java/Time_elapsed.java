import java.util.Calendar;

import javax.swing.JOptionPane;

/**
 * Class returns the time_elapsed between two times returns 1 string and 1 int
 * referenced after its creation
 */
public class Time_elapsed {
	int min;
	int sec;
	String timeString;

	/**
	 * main constructor
	 * 
	 * @param reference
	 * @param target
	 */
	Time_elapsed(Calendar reference, Calendar target) {
		// subtract time to 0, record, add back before returning time
		int hour = reference.get(Calendar.HOUR);
		int minute = reference.get(Calendar.MINUTE);
		int second = reference.get(Calendar.SECOND);
		// Target is shifted back by the reference's clock time, read, then shifted forward again,
		// so it ends unchanged. Only minutes and seconds are kept, so spans of an hour or more
		// wrap.
		target.add(Calendar.HOUR, -1 * hour);
		target.add(Calendar.MINUTE, -1 * minute);
		target.add(Calendar.SECOND, -1 * second);
		min = target.get(Calendar.MINUTE);
		sec = target.get(Calendar.SECOND);
		target.add(Calendar.HOUR, hour);
		target.add(Calendar.MINUTE, minute);
		target.add(Calendar.SECOND, second);

		timeString = secondsToString(min, sec);
	}

	/**
	 * default constructor
	 */
	Time_elapsed() {
		min = 0;
		sec = 0;
		timeString = "";
	}

	/**
	 * Accepts m:ss or mm:ss, e.g. 1:30 gives 90 and 12:05 gives 725. Empty text or any other
	 * length gives -1, and longer text also shows a dialog.
	 */
	public int stringToSeconds(String time) {
		if(time.length() == 0)
			return -1;
		
		int sec = -1;

		if (time.length() == 4) {
			sec = 60 * Integer.parseInt(time.substring(0, 1))
					+ Integer.parseInt(time.substring(2, 4));
		} 
		if (time.length() == 5) {
			sec = 60 * Integer.parseInt(time.substring(0, 2))
					+ Integer.parseInt(time.substring(3, 5));
		}
		if (time.length() > 5) {
			JOptionPane.showMessageDialog(null, "Error: time should not be more than 1hour! ");
		}
		return sec;
	}
	
	/**
	 * Pads seconds only: (1, 5) gives 1:05.
	 */
	public String secondsToString(int m, int s) {
	    String ts = m + ":";
	    if (s < 10) {
	        ts += "0";
	    }
	    ts += s;
	    
	    return ts;
	}
}
