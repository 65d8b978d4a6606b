/*
 * Program entry: sets the cross-platform Swing look and feel, then shows the opening dialog with
 * the fixed serial number; if the look and feel fails, the error is printed and start-up
 * continues.
 */
import javax.swing.UIManager;

public class IntitialClass 
{
	public static void main(String[] args)
	{
		final int SERIAL_NUM = 221007;
		
		try
		{
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		}
		catch(Exception e)
		{
		  e.printStackTrace();
		}
				
		boolean demo = false;
		if(demo)
			new MainFrame(SERIAL_NUM);
		else
		{
			OpeningDialogFrame od = new OpeningDialogFrame(SERIAL_NUM);
			od.setVisible(true);
		}
		
	}
}
