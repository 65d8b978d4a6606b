import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.DefaultEditorKit;

class OpeningDialogFrame extends JDialog
implements ActionListener {
	
	int SERIAL_NUM;


	ManipulateActivationCode ct = new ManipulateActivationCode();
	File file;// file that indicates if program is activated
	String deviceCodePart1;
	private boolean activated;
	private JOptionPane optionPane;
	private JTextArea textArea;
	private JTextField textField;
	private JButton submitTextButton;
	private JButton alreadyActivatedButton;


	//Instantiate the program
	public OpeningDialogFrame(int sn) {
		activated = false;
		SERIAL_NUM = sn;
		
        UIManager.put("Label.font", new FontUIResource(null, Font.PLAIN, 18));
		
		
		//Add the cow head
		setTitle("Parlor Meter");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		java.net.URL urlToImage = this.getClass().getResource("/images/cow20.png");
		java.awt.Image im =  Toolkit.getDefaultToolkit().getImage(urlToImage);
		setIconImage(im);
		
		//Add the JPanel text
		java.net.URL bigimgURL = this.getClass().getResource("/images/cow512.png");
		ImageIcon imageIconImage = new ImageIcon( bigimgURL );
	
		String msgString1 = "Email the devise code below to";
		String msgString2 = "   support@vendor.example";
		String msgString3 ="An activation code will be emailed\n to you within 24 hours\nEnter Activation code to continue." ;
		String SPACE = " ".intern();
		String msgString4 = "If you have any questions\nabout Parlor Meter, please\ncontact Example Software\n   support@vendor.example";

		File dir = new File(System.getProperty("user.home")+File.separator+"ParlorMeter");
		dir.mkdir();
		file = new File(dir + File.separator+"ActivationcodeTest02.txt");
		
		//if file does not exist, create textArea and Button.
		if (!file.exists())
		{
			System.out.println("Activation code does not exist");
			
			//create the user activation code
			deviceCodePart1 = ct.createActivationPart1(3);
			System.out.println(deviceCodePart1);
			
			//send the email on a separate thread, to avoid getting hung up.
			Thread t = new Thread(new Runnable(){
				public void run() {
							SendEmail se = new SendEmail();
					        boolean success = se.send("Activation Code", deviceCodePart1+"\n\nfrom Parlor Meter\n" + SERIAL_NUM);  
					          if(success==true)
					          {
					        		System.out.println("email sent");
					          }          
					          else {
					        		System.out.println("email failed");
					          }
					        }
				});
			t.start();
			
			//Add the text field for accepting the incoming password
			textField = new JTextField();
			textField.setFont(new FontUIResource(null, Font.PLAIN, 18));
			textField.addActionListener(this);//add event listener. If Enter is pressed, get password
			JPopupMenu popup2 = new JPopupMenu();
			JMenuItem item2 = new JMenuItem(new DefaultEditorKit.PasteAction());
			item2.setText("Paste");
			popup2.add(item2);
			textField.setComponentPopupMenu(popup2);
			
			
			//Add the Activation Code for user to email
			textArea = new JTextArea(deviceCodePart1);  
			textArea.setFont(new FontUIResource(null, Font.PLAIN, 18));
			textArea.setEditable(true);     
			JPopupMenu popup = new JPopupMenu();
			JMenuItem item = new JMenuItem(new DefaultEditorKit.CopyAction());
			item.setText("Copy");
			popup.add(item);
			textArea.setComponentPopupMenu(popup);
			
			//Add the button for accepting the incoming password
			submitTextButton = new JButton("Submit");
	        submitTextButton.addActionListener(this);
			
	        Object[] array = {msgString1,msgString2,SPACE,textArea,SPACE,msgString3,textField, submitTextButton,SPACE,msgString4};
	        
			//Create the JOptionPane
        	optionPane = new JOptionPane(array,
                    JOptionPane.INFORMATION_MESSAGE,
                    JOptionPane.DEFAULT_OPTION,
                    imageIconImage,
                    new Object[] {},
                    null);
        	
        	//Make this JDialog the content pane
	        setContentPane(optionPane);
	        pack();//sets the dimensions of the JDialog to show all content
	        
			
		}
		else//if activation file exists
		{
			System.out.println("read activation file");
			//if file already exists, read the file
			if (isAlreadyActivated())
			{
				activated = true;

				msgString1 ="Parlor Meter has been activated";
				msgString2="Parlor Meter was created\nwith the singular goal of\nhelping dairy farmers develop the \nmost productive milking routines. ";
				//create button
				alreadyActivatedButton =  new JButton("Press to Start");
				alreadyActivatedButton.addActionListener(this);
					  
		        Object[] array = {msgString1,SPACE,msgString2,SPACE,alreadyActivatedButton,SPACE,msgString4};
		        
				//Create the JOptionPane
	        	optionPane = new JOptionPane(array,
	        			JOptionPane.INFORMATION_MESSAGE,
	        			JOptionPane.DEFAULT_OPTION,
	        			imageIconImage,
	        			new Object[] {},
	        			null);
	        	
	        	//Make this JDialog the content pane
		        setContentPane(optionPane);		
		        pack();
		        
			}
			else//create tampering error message
			{


				System.out.println("tampering error message");

				msgString1 ="Activation File has been corrupted.\nProgram will termninate\n";
					  
		        //create button
		        alreadyActivatedButton =  new JButton("OK");
				alreadyActivatedButton.addActionListener(this);
		        
				Object[] array = {msgString1,SPACE,SPACE, msgString4,SPACE,SPACE, alreadyActivatedButton, SPACE};
		        
				//Create the JOptionPane
	        	optionPane = new JOptionPane(array,
	        			JOptionPane.INFORMATION_MESSAGE,
	        			JOptionPane.DEFAULT_OPTION,
	        			imageIconImage,
	        			new Object[] {},
	        			null);
	        	
	        	//Make this JDialog the content pane
		        setContentPane(optionPane);
				pack();
			}
		}
	}

	public void exitOpeningJDialog()
	{
    	this.dispose();

	}

	public void actionPerformed(ActionEvent e) {

			//if activate button is pressed and the program is activated, then start the program
    	if (e.getSource() == alreadyActivatedButton)
    	{
    		if(activated)
    		{
    			startProgram();
    		}
    		else{
    			System.exit(0);
    		}
    	}

		String userTypedCode="";
		//If Activation code received, get text
		if ((e.getSource() == submitTextButton) || (e.getSource() == textField))
		{
	      	userTypedCode = textField.getText().trim();
			//if activation code is for this device, create file.
	      	
	      	if (isActivationCodeCorrect(userTypedCode))
	      	{
	      		
	      		createFile(userTypedCode);
	      		startProgram();
	      	}
	      	else
	      	{
	    		JOptionPane.showMessageDialog(null, 
	    				"Incorrect Activation code,\n program will terminate", 
	    				"Parlor Meter", 
	    				JOptionPane.ERROR_MESSAGE);
	    		System.exit(0);
	      	}
		
		}
	}

	public boolean isActivationCodeCorrect(String activationCode)
	{
		/*the first two characters and the last one are not part of the device code
		*/
	      //check to see that activation code has been entered

		if (activationCode == null || activationCode.length() < 3)
			return false;
		
		String code = activationCode.substring(2, activationCode.length()-1);
		String device =ct.createActivationPart1(5);
		
		if(code.equals(device))
		{
			return true;
		}
		else
		{
			return false;
		}

		
	}
	
	//Start program
	public void startProgram() {

		System.out.println("program starting");
		//make an instance of a MainFrame
		new MainFrame(SERIAL_NUM,true);
		exitOpeningJDialog();

	}

	//Create file, that shows that activation code has been received.
	public void createFile(String c)
	{

		try {
			
			System.out.println("write new file");
			file.createNewFile();
			
			FileWriter fw = new FileWriter(file.getPath());
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(c);
			bw.newLine();
			//Close the output stream
			bw.flush();
			bw.close();		
		} catch (IOException e) {
			System.out.println("Error in writing file"+e.toString());
		}		

	}
	
	//Read the activation file and check the stored activation code.
	public boolean isAlreadyActivated()
	{
		boolean activated = false;
		String line;
		try {
			
			FileReader fr = new FileReader(file.getPath());
			BufferedReader br = new BufferedReader(fr);
			line = br.readLine();//read the first line.
			if (isActivationCodeCorrect(line))
			{
				activated = true;
			}
			
			br.close();		
		} catch (IOException e) {
			System.out.println("Error in reading file");
		}
		
		return activated;
		
	}
}
