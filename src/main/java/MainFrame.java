/*
 * Creates and holds up to twenty session windows. The one-argument constructor compares the system
 * date with a built-in created date and expiry date. A date before creation, or at or past expiry,
 * shows a message and exits; a demo copy within the period shows a notice first. The first session
 * window then opens. The two-argument constructor skips the date checks. createFrame copies
 * settings from a previous session into a new FrameClass and appends it.
 */
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class MainFrame
{
	public boolean demoCopy = true;
	public boolean keyBoardShortCuts = true;
	int SERIAL_NUM;
	final int MAX_NUM_OF_SESSIONS = 20;
	final int NUM_OF_WORKERS = 4;
	final int NUMSTALLS = 12;
	/**
	 * createFrame writes at indexOfNextFrame without a bounds check, so a twenty-first call throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public FrameClass [] fc = new FrameClass[MAX_NUM_OF_SESSIONS];
	/**
	 * This counts created frames; fc[0] through fc[indexOfNextFrame-1] are filled, and GraphPLT
	 * iterates up to this count.
	 */
	public int indexOfNextFrame=0;
	
	public MainFrame(int sn)
	{
		SERIAL_NUM = sn;
	    // UIManager defaults affect only components created afterwards, so this must come before
	    // any frame is built.
	    UIManager.put("Label.font", new FontUIResource(null, Font.PLAIN, 18));

		
		Calendar CurrentDate = Calendar.getInstance();
		// GregorianCalendar months count from zero, hence the -1.
		Calendar ExpireOn = new GregorianCalendar(2015,8-1,16,0,0,0);
		Calendar CreatedDate = new GregorianCalendar(2015,7-1,29,0,0,0);

		// A clock set earlier than the created date is treated as tampering: the message is shown
		// and the program exits.
		if(CurrentDate.before(CreatedDate))
		{
		    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		    String date = (String)formatter.format(new Date(CurrentDate.getTimeInMillis()));
		    
		    String message = "Parlor Meter\n\nThere appears to be a problem\nwith your computer's date.\n" +
		    		date + "\n" +
		    		"Parlor Meter will now close\n" +
		    		"If you have questions, or \n" +
		    		"if you would like to \n" +
		    		"purchase Parlor Meter,\n" +
		    		"please contact Meadow Software\n" +
		    		"   contact@meadowsoft.example";
			URL bigimgURL = getClass().getResource("/images/cow512.png");
			ImageIcon imageIconImage = new ImageIcon(bigimgURL);
			JOptionPane.showMessageDialog(null,message,"Parlor Meter",JOptionPane.INFORMATION_MESSAGE,imageIconImage);    		
			System.exit(0);
		}
		
		// Expiry is midnight, so from that instant onward the else branch runs and exits.
		if(CurrentDate.before(ExpireOn))
		{
			if(demoCopy)
			{
				SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
				String date = (String)formatter.format(new Date(ExpireOn.getTimeInMillis()));
				
				URL bigimgURL = getClass().getResource("/images/cow512.png");
				ImageIcon imageIconImage = new ImageIcon(bigimgURL);
				String message = "Demo Version of Parlor Meter\nAvailable for testing until " + date + "\n \n" +
						"Parlor Meter was created\n" +
						"with the singular goal of\n" +
						"helping dairy farmers develop the \n" +
						"most productive milking routines. \n \n" +
						"If you have any questions\n" +
						"or are interested in\n" +
						"purchasing Parlor Meter,\n" +
						"please contact Meadow Software\n" +
						"   contact@meadowsoft.example";
				JOptionPane.showMessageDialog(null,message,"Parlor Meter",JOptionPane.INFORMATION_MESSAGE,imageIconImage);				
			}
		}
		else
		{
			String message=null;
			if(demoCopy)
			{
				message = "Demo Version of Parlor Meter,\ntrial period has expired.\n \n" +
						"Parlor Meter was created\n" +
						"with the singular goal of\n" +
						"helping dairy farmers develop the \n" +
						"most productive milking routines. \n \n" +
						"If you have any questions\n" +
						"or are interested in\n" +
						"purchasing Parlor Meter,\n" +
						"please contact Meadow Software\n" +
						"   contact@meadowsoft.example";
			}

			else
			{
				message = "Parlor Meter\nlicense has expired.\n \n" +
						"If you paid for a version\n" +
						"of Parlor Meter, we apologize\n" +
						"for this inconvenience.\n" +
						"Please contact Meadow Software\n" +
						"  contact@meadowsoft.example immediately\n" +
						"to receive your updated version.\n \n" +
						"If you would like to \n" +
						"purchase Parlor Meter,\n" +
						"please contact Meadow Software\n" +
						"   contact@meadowsoft.example";
			}
			
			URL bigimgURL = getClass().getResource("/images/cow512.png");
			ImageIcon imageIconImage = new ImageIcon(bigimgURL);
			JOptionPane.showMessageDialog(null,message,"Parlor Meter",JOptionPane.INFORMATION_MESSAGE,imageIconImage);    		
			System.exit(0);
		}		
		
		SessionData data = new SessionData();
		createFrame(this, data);

	}
	
	/**
	 * Opens the first session directly, without the date checks or the label font setting.
	 */
	public MainFrame(int sn, boolean activated)
	{
		SERIAL_NUM = sn;

		SessionData data = new SessionData();
		createFrame(this, data);
		
	}
	
	public FrameClass createFrame(MainFrame mf, SessionData prevSession)
	{
		// Only the fields copied below carry over; every other SessionData field keeps its
		// default.
		SessionData data = new SessionData();
		data.FarmName = prevSession.FarmName;
		
		data.lowLimit_PLT = prevSession.lowLimit_PLT;
		data.highLimit_PLT = prevSession.highLimit_PLT;
		
		data.process = prevSession.process;
		
		// prevSession's arrays must hold at least NUMSTALLS stall entries and NUM_OF_WORKERS
		// worker names.
		for(int i=0; i < NUMSTALLS; ++i)
		{
			data.stallNumbers[i] = prevSession.stallNumbers[i];
		}
		for(int i=0; i < NUM_OF_WORKERS; ++i)
		{
			data.workerName[i] = prevSession.workerName[i];
		}
		// Passing indexOfNextFrame+1 numbers sessions from 1.
		FrameClass f = new FrameClass(mf, data, indexOfNextFrame+1);
		URL urlToImage = getClass().getResource("/images/cow20.png");
		Image im = Toolkit.getDefaultToolkit().getImage(urlToImage);
		f.setIconImage(im);
		// The frame is stored before the counter is incremented, so the first frame goes to fc[0].
		fc[indexOfNextFrame] = f;
		indexOfNextFrame = indexOfNextFrame + 1;
		
		return f;
		
	}
	
}
