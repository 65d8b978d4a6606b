/*
 * Tracks one cow's two-click prep timing on a stall button. The first click records the prep time
 * and shows the time since the session start. The second click records unit-on and shows the prep
 * lag, blue when it is within the limits and red when it is outside them. cowButton must be
 * assigned before clickBttn or undoClickBttn runs, since both use it.
 */
import java.awt.Color;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class Cow 
{
	/**
	 * prept is set by the first click and unitOn by the second; undoClickBttn reverses whichever
	 * of the two happened last.
	 */
	boolean prept, unitOn;
	int lactoCorderLink;
	JButton cowButton;
	JTextField stallNum;
	JLabel label_TUP, label_PLT;
	Calendar timeUntilPrep;
	Calendar prepLagTime;
	
	public Cow()
	{
		prept = false;	unitOn = false;
		label_TUP = new JLabel("");
		label_PLT = new JLabel("");
	}
	
	/**
	 * The stallNum parameter shadows the field and is used only for the button text.
	 */
	public void clickBttn(String stallNum, Calendar startT, int lowLimit, int highLimit)
	{
		if(prept == false)
		{
			prept = true;
			timeUntilPrep = Calendar.getInstance();
			Time_elapsed diff = new Time_elapsed(startT, timeUntilPrep);
			label_TUP.setText(diff.timeString);
			
			cowButton.setText("Unit On " + stallNum);
			cowButton.setBackground(Color.YELLOW);
		}
		else if(prept == true)
		{
			unitOn = true;
			prepLagTime = Calendar.getInstance();
			// Lag is measured from the prep click, not from startT.
			Time_elapsed diff = new Time_elapsed(timeUntilPrep, prepLagTime);
			setPLT_String(diff, lowLimit, highLimit);
			
			cowButton.setBackground(new Color(255,200,200));
			// Disabling the button blocks a third click until undoClickBttn re-enables it.
			cowButton.setEnabled(false);
		}	
	}
	
	/**
	 * Gives a live lag reading from prep to now, so it needs timeUntilPrep, which is set only by
	 * the first click.
	 */
	public void updateRunningPLT(int lowLimit, int highLimit)
	{
		Time_elapsed diff = new Time_elapsed(timeUntilPrep,  Calendar.getInstance());
		setPLT_String(diff, lowLimit, highLimit);
	}
	
	public void setPLT_String(Time_elapsed te, int lowLimit, int highLimit)
	{
		label_PLT.setText(te.timeString);			
		// Only min and sec are counted: min 1 and sec 25 give 85, which is blue for limits
		// 60..120.
		int plt_seconds = (te.min * 60) + te.sec;
		if( plt_seconds >= lowLimit && plt_seconds <= highLimit)
		{ label_PLT.setForeground(Color.BLUE); }
		else { label_PLT.setForeground(Color.RED); }
	}
	
	public void undoClickBttn()
	{
		if(unitOn)
		{
			unitOn = false;
			label_PLT.setText("");
			cowButton.setBackground(Color.YELLOW);
			cowButton.setEnabled(true);
		}
		else
		{
			label_TUP.setText("");
			prept = false;
			label_PLT.setText("");
			String s = cowButton.getText();
			// This relies on the "Unit On" prefix set in clickBttn; swapping it for "Prep cow"
			// keeps the stall number in the text.
			s = s.replace("Unit On", "Prep cow");
			cowButton.setText(s);
			cowButton.setBackground(Color.GREEN);
		}
	}
	
}
