import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.plaf.FontUIResource;

/**
 * One window per milking side. It handles its own timer ticks and session buttons, and decides
 * itself what a window close means.
 */
public class FrameClass extends JFrame implements ActionListener, WindowListener{
	/**
	 * Fires every 500 ms into actionPerformed with t as the source.
	 */
	Timer t = new Timer(500,this);
	Calendar startTime;
	public int sessionNumber;
	final int FRAMEWIDTH = 500;
	final int FRAMEHEIGHT = 580;
	public Cow[] cows;
	final int YSPACE = 70;
	public JTextField farmName_TF,lowLimit_PLT_TF,highLimit_PLT_TF;
	public JTextArea process_TA;
	public JTextField[] workerName_TF;
	private JLabel runningTime_L; // running time label
	public JLabel sessionTime_L;
	public JTextArea sessionNotes_TA;
	/**
	 * -1 means nothing to undo, below mf.NUMSTALLS is a cow index, and 100 to 102 are the
	 * session buttons.
	 */
	private int previousButtonClicked = -1;
	private JButton resetClock;
	private JButton cow1toStall;
	private boolean cow1toStall_Rect = true;
	public JTextField cow1toStall_L; // cow 1 to Stall label
	public JLabel timeUntilAllUnitsOn,text_timeUntilAllUnitsOn;
	/**
	 * Null until every visible unit is on. Reset and undo set it back to null.
	 */
	Calendar timeAllUnitsOn;
	private JButton lastUnitOff;
	public JTextField lastUnitOff_L; // last unit off label
	private boolean lastUnitOff_Rect = false;
	private JButton allCowsOut;
	public JLabel allCowsOut_L; // all cows out label
	private boolean allCowsOut_Rect = false;
	private JButton clickForNewWindow, changeStallNums,undoButton;
	private JLabel[] workerName_L;
	public JLabel[] workerNumOfCows;
	public JLabel[] workerAvgTimePass1;
	public JLabel[] workerAvgTimePass2;
	public JLabel[] percentWI_PLT;
	public JButton[] bPLTGraph;
	private JPanel pMain,pStallNum,pResults,pResultsPLT;
	public JPanel pError;
	public JTextArea error_TA;
	private JButton saveStallNum,closeStallNum;
	private JMenuBar menuBar;
	private JMenu fileMenu;
	private JMenuItem newWindowMenuItem,saveData,saveDataExit;
	private JMenu windowMenu;
	private JMenuItem stallNumItem,resultsAvgPassTimeItem,resultsPLTItem,errorItem,showAllSessions;
	private JMenu helpMenu;
	private JMenuItem aboutItem,helpItem;
	public SessionData inputData;
	public MainFrame mf;

	public FrameClass(MainFrame mainf, SessionData data, int sessionNum){ // constructor
		mf = mainf;
	    inputData = data;
		sessionNumber = sessionNum;
		//Frame set up
		setTitle(inputData.FarmName + " Side Num:" + sessionNumber);
		setSize(FRAMEWIDTH,FRAMEHEIGHT);
		// Close is handled in windowClosing, which may exit, save, or only hide this side.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
		JLayeredPane lpane = new JLayeredPane();
		add(lpane);
		pMain = new JPanel() { 
			protected void paintComponent(java.awt.Graphics g){
				super.paintComponent(g);
				myPaint(g);
			}
		};
		pMain.setLayout(null);
		pMain.setBackground(new Color(200,200,255));
		pMain.setBounds(0,0, FRAMEWIDTH, FRAMEHEIGHT);
		pMain.setOpaque(true);
		pStallNum = new JPanel();
		pStallNum.setLayout(null);
		pStallNum.setBackground(new Color(100,100,255));
		pStallNum.setBounds(50,40,420,400);
		pStallNum.setOpaque(true);
		pResults = new JPanel();
		pResults.setLayout(null);
		pResults.setBackground(new Color(150,150,255));
		pResults.setBounds(25,320,425,155);
		pResults.setOpaque(true);
		pResults.setVisible(false);
		pResultsPLT = new JPanel();
		pResultsPLT.setLayout(null);
		pResultsPLT.setBackground(new Color(150,150,255));
		pResultsPLT.setBounds(240,80,110,240);
		pResultsPLT.setOpaque(true);
		pResultsPLT.setVisible(false);
		pError = new JPanel();
		pError.setLayout(null);
		pError.setBounds(10,10,450,450);
		pError.setOpaque(true);
		pError.setVisible(false);
		// Layer order: main 0, notes 1, stall panel 2, PLT results 3, pass-time results 4, error
		// 5. Higher layers cover lower ones.
		lpane.add(pMain, new Integer(0),0);
		lpane.add(pStallNum, new Integer(2),0);
		lpane.add(pResultsPLT, new Integer(3),0);
		lpane.add(pResults, new Integer(4),0);
		lpane.add(pError, new Integer(5),0);
		//Default font for whole program
		UIManager.put("Button.font", new FontUIResource(null,Font.PLAIN,18));
		UIManager.put("Label.font", new FontUIResource(null,Font.PLAIN,18));
		UIManager.put("TextField.font", new FontUIResource(null,Font.PLAIN,18));
		UIManager.put("TextArea.font", new FontUIResource(null,Font.PLAIN,18));
		//cow Array and cowButtons
		cows = new Cow[mf.NUMSTALLS];
		for (int i=0; i < mf.NUMSTALLS; i++){
			cows[i] = new Cow();
		}
		//starting label
		sessionTime_L = new JLabel();
		sessionTime_L.setBounds(10,10,120,20);
		pMain.add(sessionTime_L);
		// cow 1 to stall
		cow1toStall = new JButton("Cow 1 to stall");
		cow1toStall.setBounds(150,5,120,40);
		cow1toStall.setMargin(new Insets(2,2,2,2));
		pMain.add(cow1toStall);
		cow1toStall.addActionListener(this);
		// Edit Label for cow 1 to stall
		cow1toStall_L = new JTextField(); 
		cow1toStall_L.setEditable(false);
		cow1toStall_L.setBounds(190, 50, 50, 20);
		pMain.add(cow1toStall_L);	
		cow1toStall_L.addMouseListener(new MyTextFieldListener());
		//running time label
		runningTime_L = new JLabel();
		runningTime_L.setBounds(290,10,80,30);
		runningTime_L.setForeground(Color.BLUE);
		runningTime_L.setFont(new Font(null,Font.PLAIN,28));
		pMain.add(runningTime_L);
		//reset button
		resetClock = new JButton("Reset");
		resetClock.setBounds(385,5,90,40);
		pMain.add(resetClock);
		resetClock.addActionListener(this);	
		// Time until all units on label
		text_timeUntilAllUnitsOn = new JLabel("All units on");
		text_timeUntilAllUnitsOn.setBounds(290,50,100,20);
		text_timeUntilAllUnitsOn.setVisible(false);
		pMain.add(text_timeUntilAllUnitsOn);
		timeUntilAllUnitsOn = new JLabel();
		timeUntilAllUnitsOn.setBounds(380,50,100,20);
		pMain.add(timeUntilAllUnitsOn);
		//worker names
		JLabel workerNames = new JLabel("Worker Names:");
		workerNames.setBounds(10, 55, 150, 20);
		pMain.add(workerNames);
		int XSPACE = 120;
		workerName_TF = new JTextField[mf.NUM_OF_WORKERS];
		for (int i=0;i<mf.NUM_OF_WORKERS;i++){
			workerName_TF[i] = new JTextField(inputData.workerName[i]);
			workerName_TF[i].setBounds(10,80+YSPACE*i,100,30);
			pMain.add(workerName_TF[i]);
			// Tab is taken from the focus system so the binding below controls order. The last
			// worker field moves to the farm name.
			workerName_TF[i].setFocusTraversalKeysEnabled(false);
			workerName_TF[i].getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0), "tab");
			workerName_TF[i].getActionMap().put("tab", new AbstractAction(){
			    @Override public void actionPerformed(ActionEvent evt) {
			    	for (int j=0;j<mf.NUM_OF_WORKERS;j++){
			    		if (workerName_TF[j].isFocusOwner()==true){
			    			if (j==(mf.NUM_OF_WORKERS-1))
			    				farmName_TF.requestFocusInWindow();
			    			else
			    			workerName_TF[j+1].requestFocusInWindow();
			    		}
			    	}
			    }
			});
		}
		for (int i=0;i<(mf.NUMSTALLS);i++){
			cows[i].cowButton= new JButton("Prep cow " + inputData.stallNumbers[i]);
			// Three columns 120 px apart, rows 70 px apart. Example: cow 4 lands at x 240, y 145.
			cows[i].cowButton.setBounds(XSPACE+(i%3)*XSPACE,75+(i/3)*YSPACE,110,40);
			cows[i].cowButton.setBackground(Color.GREEN);
			cows[i].cowButton.setMargin(new Insets(2,2,2,2));
			pMain.add(cows[i].cowButton);
			cows[i].cowButton.addActionListener(new CowButtonListener());
			cows[i].label_TUP.setBounds(XSPACE+(i%3)*XSPACE,120+(i/3)*YSPACE,50,20);
			pMain.add(cows[i].label_TUP);
			cows[i].label_PLT.setBounds(XSPACE+60+(i%3)*XSPACE,120+(i/3)*YSPACE,50,20);
			pMain.add(cows[i].label_PLT);
		}
		// last unit off and all cows out buttons
		lastUnitOff = new JButton("Last Unit Off");
		lastUnitOff.setBounds(10,355,120,40);
		lastUnitOff.setMargin(new Insets(2,2,2,2));
		pMain.add(lastUnitOff);
		lastUnitOff.addActionListener(this);
		// Edit Label for last unit off
		lastUnitOff_L = new JTextField(); 
		lastUnitOff_L.setEditable(false);
		lastUnitOff_L.setBounds(50, 400, 50, 20);
		pMain.add(lastUnitOff_L);
		// All cows out button
		allCowsOut = new JButton("All Cows Out");
		allCowsOut.setBounds(140,355,120,40);
		allCowsOut.setMargin(new Insets(2,2,2,2));
		pMain.add(allCowsOut);
		allCowsOut.addActionListener(this);
		// Text for all cows out
		allCowsOut_L = new JLabel(); 
		allCowsOut_L.setBounds(180, 400, 50, 20);
		pMain.add(allCowsOut_L);
		// Next window
		clickForNewWindow = new JButton("Next Side");
		clickForNewWindow.setBounds(330, 355, 150, 40);
		clickForNewWindow.setMargin(new Insets(2,2,2,2));
		pMain.add(clickForNewWindow);
		clickForNewWindow.addActionListener(this);
		// button to change Stall numbers
		changeStallNums = new JButton("Change Stall#");
		changeStallNums.setBounds(170, 425, 150, 40);
		changeStallNums.setMargin(new Insets(2,2,2,2));
		pMain.add(changeStallNums);
		changeStallNums.addActionListener(this);
		// undo button
		undoButton = new JButton("Undo Click");
		undoButton.setBounds(330, 425, 150, 40);
		undoButton.setMargin(new Insets(2,2,2,2));
		pMain.add(undoButton);
		undoButton.addActionListener(this);
		// notes for main session window
		JLabel notes = new JLabel("Side notes");
		notes.setBounds(10,445,300,20);
		pMain.add(notes);
		sessionNotes_TA = new JTextArea();
		sessionNotes_TA.setLineWrap(true);
		sessionNotes_TA.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(sessionNotes_TA);
		scrollPane.setBounds(10,470,470,50);
		// Added to the layered pane, not pMain, so the notes sit above the main panel and below
		// the stall panel.
		lpane.add(scrollPane, new Integer(1),0);
		// Tab leaves the notes for the Change Stall# button instead of inserting a tab.
		sessionNotes_TA.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0), "tab");
		sessionNotes_TA.getActionMap().put("tab", new AbstractAction(){
		    @Override public void actionPerformed(ActionEvent evt) {	
		       	changeStallNums.requestFocusInWindow();
		    }
		});
		// StallNumber panel set up
		JLabel firstCow = new JLabel("First cow");
	    firstCow.setBounds(90,10,75,20);
	    pStallNum.add(firstCow);
		JLabel lactoCow = new JLabel("Middle Cow");
	    lactoCow.setBounds(180,10,100,20);
	    pStallNum.add(lactoCow);
		JLabel lastCow = new JLabel("Last cow");
		lastCow.setBounds(290,10,75,20);
		pStallNum.add(lastCow);
		JLabel worker1 = new JLabel("Worker1");
		worker1.setBounds(10,40,75,30);
		pStallNum.add(worker1);
		JLabel worker2 = new JLabel("Worker2");
		worker2.setBounds(10,80,75,30);
		pStallNum.add(worker2);
		JLabel worker3 = new JLabel("Worker3");
		worker3.setBounds(10,120,75,30);
		pStallNum.add(worker3);
		JLabel worker4 = new JLabel("Worker4");
		worker4.setBounds(10,160,75,30);
		pStallNum.add(worker4);
		for (int i=0 ; i < mf.NUMSTALLS ; i++ ){
			cows[i].stallNum = new JTextField(data.stallNumbers[i]);
			cows[i].stallNum.setBounds(100+(i%3)*100,40+(40*(i/3)),50,30);
			cows[i].stallNum.setHorizontalAlignment(JTextField.CENTER);
			pStallNum.add(cows[i].stallNum);		
			cows[i].stallNum.setFocusTraversalKeysEnabled(false);
			cows[i].stallNum.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0), "tab");
			// Tab walks the stall fields in index order and ends on Update Information. Text in
			// the next field is selected so typing replaces it.
			cows[i].stallNum.getActionMap().put("tab", new AbstractAction(){
			    @Override public void actionPerformed(ActionEvent evt) {	
			    	for (int j=0;j<mf.NUMSTALLS;j++){
			    		if (cows[j].stallNum.isFocusOwner()==true){
			    			if (j==((mf.NUMSTALLS)-1))
			    				saveStallNum.requestFocusInWindow();
			    			else{
			    			cows[j+1].stallNum.requestFocusInWindow();
			    			cows[j+1].stallNum.setSelectionStart(0);
		                    cows[j+1].stallNum.setSelectionEnd(cows[j+1].stallNum.getText().length());
			    			}
			    	   }
			    	}
			    }
			});
		}
		JLabel farmName = new JLabel("Farm Name");
		farmName.setBounds(10,200,100,20);
		pStallNum.add(farmName);	
		farmName_TF = new JTextField(data.FarmName);
		farmName_TF.setBounds(10,220,150,30);
		pStallNum.add(farmName_TF);
		farmName_TF.setFocusTraversalKeysEnabled(false);
		farmName_TF.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0), "tab");
		farmName_TF.getActionMap().put("tab", new AbstractAction(){
		    @Override public void actionPerformed(ActionEvent evt) {	
		       	// Tab order continues farm name, routine text, first stall field.
		       	process_TA.requestFocusInWindow();
		    }
		});
		
		JLabel lowLimit = new JLabel("Goal for PLT Min");
		lowLimit.setBounds(150,200,150,20);
		pStallNum.add(lowLimit);
		lowLimit_PLT_TF = new JTextField(String.valueOf(data.lowLimit_PLT));
		lowLimit_PLT_TF.setBounds(180,220,75,30);
		pStallNum.add(lowLimit_PLT_TF);
		
		JLabel highLimit = new JLabel("Max");
		highLimit.setBounds(300,200,75,20);
		pStallNum.add(highLimit);
		highLimit_PLT_TF = new JTextField(String.valueOf(data.highLimit_PLT));
		highLimit_PLT_TF.setBounds(300,220,75,30);
		pStallNum.add(highLimit_PLT_TF);
		
		JLabel process = new JLabel("Parlor details and milking routine");
		process.setBounds(10,260,300,20);
		pStallNum.add(process);
		process_TA = new JTextArea(data.process);
		process_TA.setLineWrap(true);
		process_TA.setWrapStyleWord(true);
		JScrollPane scrollPane2 = new JScrollPane(process_TA);
		scrollPane2.setBounds(10,285,400,50);
		pStallNum.add(scrollPane2);
		process_TA.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0), "tab");
		process_TA.getActionMap().put("tab", new AbstractAction(){
		    @Override public void actionPerformed(ActionEvent evt) {
		    	cows[0].stallNum.requestFocusInWindow();
		    	cows[0].stallNum.setSelectionStart(0);
                cows[0].stallNum.setSelectionEnd(cows[0].stallNum.getText().length());
		    }
		});
			
		saveStallNum = new JButton("Update Information");
		saveStallNum.setBounds(30,345,200,40);
		saveStallNum.setBackground(Color.GREEN);
		saveStallNum.addActionListener(new CowStallListener());
		pStallNum.add(saveStallNum);
		
		closeStallNum = new JButton("Cancel");
		closeStallNum.setBounds(270,345,100,40);
		closeStallNum.setBackground(Color.GREEN);
		closeStallNum.addActionListener(new CowStallListener());
		pStallNum.add(closeStallNum);
		//Result Panel
		JLabel textWorkerPass = new JLabel("NumOfCows   Avg T Pass1  Avg T Pass2");
		textWorkerPass.setBounds(50,5,370,20);
		pResults.add(textWorkerPass);
		workerName_L = new JLabel[mf.NUM_OF_WORKERS];
		workerNumOfCows = new JLabel[mf.NUM_OF_WORKERS];
		workerAvgTimePass1 = new JLabel[mf.NUM_OF_WORKERS];
		workerAvgTimePass2 = new JLabel[mf.NUM_OF_WORKERS];
		for (int i=0;i<mf.NUM_OF_WORKERS;i++){
			workerName_L[i] = new JLabel();
			workerName_L[i].setBounds(10,35+30*i,100,20);
			pResults.add(workerName_L[i]);
			workerNumOfCows[i] = new JLabel("");
			workerNumOfCows[i].setBounds(130, 35+30*i, 60, 20);
			pResults.add(workerNumOfCows[i]);
			workerAvgTimePass1[i] = new JLabel();
			workerAvgTimePass1[i].setBounds(220,35+30*i,100,20);
			pResults.add(workerAvgTimePass1[i]);
			workerAvgTimePass2[i] = new JLabel();
			workerAvgTimePass2[i].setBounds(320,35+30*i,100,20);
			pResults.add(workerAvgTimePass2[i]);
		}
		//PLT panel
        percentWI_PLT = new JLabel[mf.NUM_OF_WORKERS];
        bPLTGraph = new JButton[mf.NUM_OF_WORKERS];
		for (int i=0;i<mf.NUM_OF_WORKERS;i++){
            percentWI_PLT[i] = new JLabel();
            percentWI_PLT[i].setBounds(0,0+70*i,120,30);
            pResultsPLT.add(percentWI_PLT[i]);            
            bPLTGraph[i] = new JButton("PLTGraph"); 
            bPLTGraph[i].setMargin(new Insets(2,2,2,2));
            bPLTGraph[i].setBounds(5,35+70*i,100,30);
            pResultsPLT.add(bPLTGraph[i]);
            bPLTGraph[i].setVisible(false);
            bPLTGraph[i].addActionListener(new MyPLTGraphListener());
		}

		//Error PANEL
		JLabel error_m = new JLabel("StackTrace");
		error_m.setBounds(0,0,200,20);
		pError.add(error_m);
		error_TA = new JTextArea();
		error_TA.setLineWrap(true);
		error_TA.setWrapStyleWord(true);
		JScrollPane errorScrollPane = new JScrollPane(error_TA);
		errorScrollPane.setBounds(0,30,450,400);
		pError.add(errorScrollPane);
		pError.setVisible(false);
		//MENU SET UP
		menuBar = new JMenuBar();
		fileMenu = new JMenu("File");
		menuBar.add(fileMenu);
		newWindowMenuItem = new JMenuItem("Next Side");
		fileMenu.add(newWindowMenuItem);
		newWindowMenuItem.addActionListener(new JMenuListener());
		saveData = new JMenuItem("Save Data");
		fileMenu.add(saveData);
		saveData.addActionListener(new JMenuListener());
		saveDataExit = new JMenuItem("Save Data & Exit All Sides");
		fileMenu.add(saveDataExit);
		saveDataExit.addActionListener(new JMenuListener());
		showAllSessions = new JMenuItem("Display all Sides");
		fileMenu.add(showAllSessions);
		showAllSessions.addActionListener(new JMenuListener());
		windowMenu = new JMenu("Windows");
		menuBar.add(windowMenu);
		stallNumItem = new JMenuItem ("Farm Info & Stall#");
		windowMenu.add(stallNumItem);
		stallNumItem.addActionListener(new JMenuListener());
		resultsAvgPassTimeItem = new JMenuItem("Avg Pass Time Panel");
		windowMenu.add(resultsAvgPassTimeItem);
		resultsAvgPassTimeItem.addActionListener(new JMenuListener());
		resultsPLTItem = new JMenuItem("Results PLT Panel");
		windowMenu.add(resultsPLTItem);
		resultsPLTItem.addActionListener(new JMenuListener());
		errorItem = new JMenuItem("Error Panel");
		windowMenu.add(errorItem);
		errorItem.addActionListener(new JMenuListener());
		helpMenu = new JMenu("Help");
		menuBar.add(helpMenu);
		helpItem = new JMenuItem("Help & Tips");
		helpMenu.add(helpItem);
		helpItem.addActionListener(new JMenuListener());
		aboutItem = new JMenuItem("About Parlor Meter");
		helpMenu.add(aboutItem);
		aboutItem.addActionListener(new JMenuListener());
		setJMenuBar(menuBar);
		
		//KEYBINDINGS
		pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('0'), "zero_typed");
		pMain.getActionMap().put("zero_typed", new AbstractAction(){
			public void actionPerformed(ActionEvent evt) {
				keyBindingtoClick(100);
			}
		});
		pMain.getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('1'), "one_typed");
		pMain.getActionMap().put("one_typed", new AbstractAction(){
		    public void actionPerformed(ActionEvent evt) {
		    	keyBindingtoClick(6);
		    }
		});
		pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('2'), "two_typed");
		pMain.getActionMap().put("two_typed", new AbstractAction(){
		    public void actionPerformed(ActionEvent evt) {
		    	keyBindingtoClick(7);
		    }
		});
		pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('3'), "three_typed");
		pMain.getActionMap().put("three_typed", new AbstractAction(){
		    public void actionPerformed(ActionEvent evt) {
		    	keyBindingtoClick(8);
		    }
		});
		pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('4'), "four_typed");
		pMain.getActionMap().put("four_typed", new AbstractAction(){
			public void actionPerformed(ActionEvent evt) {
				keyBindingtoClick(3);
		    }
		});
		pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('5'), "five_typed");
		pMain.getActionMap().put("five_typed", new AbstractAction(){
			public void actionPerformed(ActionEvent evt) {
				keyBindingtoClick(4);
		    }
		});
		pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('6'), "six_typed");
		pMain.getActionMap().put("six_typed", new AbstractAction(){
			public void actionPerformed(ActionEvent evt) {
				keyBindingtoClick(5);
		    }
		});
		pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('7'), "seven_typed");
		pMain.getActionMap().put("seven_typed", new AbstractAction(){
			public void actionPerformed(ActionEvent evt) {
				keyBindingtoClick(0);
		    }
		});
		pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('8'), "eight_typed");
		pMain.getActionMap().put("eight_typed", new AbstractAction(){
			public void actionPerformed(ActionEvent evt) {
				keyBindingtoClick(1);
		    }
		});
		pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('9'), "nine_typed");
		pMain.getActionMap().put("nine_typed", new AbstractAction(){
			public void actionPerformed(ActionEvent evt) {
				keyBindingtoClick(2);
		    }
		});
		// The optional letter layout mirrors the keypad: j, k, l and u, i, o reuse the digit
		// actions. Only m , . reach cows 9 to 11.
		if (mf.keyBoardShortCuts == true){
			pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('j'), "one_typed");
			pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('k'), "two_typed");
			pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('l'), "three_typed");
			pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('u'), "four_typed");
			pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('i'), "five_typed");
			pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('o'), "six_typed");
			pMain.getInputMap (JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('m'), "10_typed");
			pMain.getActionMap().put("10_typed", new AbstractAction(){
			    public void actionPerformed(ActionEvent evt) {
			    	keyBindingtoClick(9);
			    }
			});
			pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(','), "11_typed");
			pMain.getActionMap().put("11_typed", new AbstractAction(){
			    public void actionPerformed(ActionEvent evt) {
			    	keyBindingtoClick(10);
			    }
			});
			pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke('.'), "12_typed");
			pMain.getActionMap().put("12_typed", new AbstractAction(){
			    public void actionPerformed(ActionEvent evt) {
			    	keyBindingtoClick(11);
			    }
			});
		}
		pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE,0), "back_space");
		pMain.getActionMap().put("back_space", new AbstractAction(){
		    public void actionPerformed(ActionEvent evt) {
		       undoButton.doClick();
		    }
		});
		// Up and Down shift the Cow 1 to stall time by 5 seconds, but only after that field has
		// been clicked yellow.
		pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,0), "up");
		pMain.getActionMap().put("up", new AbstractAction(){
		    public void actionPerformed(ActionEvent evt) {
		       changeTextField(5);
		    }
		});
		pMain.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,0), "down");
		pMain.getActionMap().put("down", new AbstractAction(){
		    public void actionPerformed(ActionEvent evt) {
		       changeTextField(-5);
		    }
		});
		//DisplayStallNums Panel or Gate open
		if (sessionNumber == 1)
			pStallNum.setVisible(true); // show pannel
		else{
			saveStallNum.doClick();
			gateOpen();
		}
		setVisible(true);
		if (sessionNumber == 1)
			farmName_TF.requestFocusInWindow();
	}// end constructor
	
	/**
	 * Starts the half-second timer and fixes startTime, which every recorded time is measured
	 * from. The non-empty session label set here is also the flag that the gate is open.
	 */
	public void gateOpen(){
		//start timer
		t.start();
		startTime = Calendar.getInstance(); 
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yy HH:mm"); // set format for time
		sessionTime_L.setText(formatter.format(new Date(startTime.getTimeInMillis())));
		cow1toStall.requestFocusInWindow();
	}//end gateOpen
	
	class CowStallListener implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			//save stall numbers
			if (e.getSource() == saveStallNum){
				for (int i=0 ; i < mf.NUMSTALLS ; i++){
					cows[i].stallNum.setText(cows[i].stallNum.getText().trim());
				}
				lowLimit_PLT_TF.setText(lowLimit_PLT_TF.getText().trim());
				highLimit_PLT_TF.setText(highLimit_PLT_TF.getText().trim());
				//check info entered correctly	
				//stall numbers must be empty or 1 to 2 digits
				int cowIdx = 0;
				for (; cowIdx < mf.NUMSTALLS; cowIdx++){
					// The pattern allows an empty field, so every later parseInt of a stall number
					// only sees zero to two digits (0 to 99) and cannot throw.
					if(!cows[cowIdx].stallNum.getText().trim().matches("\\d{0,2}")){
						cows[cowIdx].stallNum.requestFocusInWindow();
                        cows[cowIdx].stallNum.setSelectionStart(0);
                        cows[cowIdx].stallNum.setSelectionEnd(cows[cowIdx].stallNum.getText().length());
						JOptionPane.showMessageDialog(null, "Stall Num must be 1 or 2 digit number");
						return;
					}
				}
				//first stall number is required
				if (cows[0].stallNum.getText().trim().length() == 0){
					cows[0].stallNum.requestFocusInWindow();
                    cows[0].stallNum.setSelectionStart(0);
                    JOptionPane.showMessageDialog(null, "Stall Num1 must have a number");
					return;
				}
				//first cow must have an end cow
				for (int i=0;i<mf.NUM_OF_WORKERS;i++){
					if (cows[3*i].stallNum.getText().trim().length() != 0){
						if (cows[(3*i)+2].stallNum.getText().trim().length() == 0){
							cows[(3*i)+2].stallNum.requestFocusInWindow();
		                    cows[(3*i)+2].stallNum.setSelectionStart(0);
							JOptionPane.showMessageDialog(null, "Last cow must have a stall num");
							return;
	
						}
					}
				}
					
				//end cow cannot be without a first cow
				for(int i=0;i<mf.NUM_OF_WORKERS;i++){
					if (cows[(3*i)+2].stallNum.getText().trim().length() != 0 && cows[3*i].stallNum.getText().trim().length() == 0){	
						cows[3*i].stallNum.requestFocusInWindow();
		                cows[3*i].stallNum.setSelectionStart(0);
						JOptionPane.showMessageDialog(null, "First cow must have a stall num\nOr delete last cow stall num");
						return;
					}	
				}
				//Mid cow should not be without a first cow
				for (int i=0;i<mf.NUM_OF_WORKERS;i++){
					if (cows[(3*i)+1].stallNum.getText().trim().length() != 0 && cows[(3*i)].stallNum.getText().trim().length() == 0 ){
						cows[(3*i)+1].stallNum.requestFocusInWindow();
	                    cows[(3*i)+1].stallNum.setSelectionStart(0);
						JOptionPane.showMessageDialog(null, "Middle cow must have \nFirst and last cows");
						return;
					}
				}
				//Mid cow must have a number between first and end cows
				for (int i=0;i<mf.NUM_OF_WORKERS;i++){
					// Rejects a middle number only when it is strictly above both ends or strictly
					// below both. A middle equal to either end is accepted. Example: first 10,
					// last 20: middle 25 is rejected, middle 10 is accepted. The last stall is
					// known to be non-empty here because of the earlier check.
					if (cows[3*i].stallNum.getText().trim().length() != 0 && cows[(3*i)+1].stallNum.getText().trim().length() != 0){
						if (Integer.parseInt(cows[(3*i)+1].stallNum.getText())>Integer.parseInt(cows[3*i].stallNum.getText()) && Integer.parseInt(cows[(3*i)+1].stallNum.getText())>Integer.parseInt(cows[(3*i)+2].stallNum.getText())
						  ||Integer.parseInt(cows[(3*i)+1].stallNum.getText())<Integer.parseInt(cows[3*i].stallNum.getText()) && Integer.parseInt(cows[(3*i)+1].stallNum.getText())<Integer.parseInt(cows[(3*i)+2].stallNum.getText())){
							cows[(3*i)+1].stallNum.requestFocusInWindow();
		                    cows[(3*i)+1].stallNum.setSelectionStart(0);
							JOptionPane.showMessageDialog(null, "Middle cow must have a stall num\nbetween Frist and Last stall num");
							return;
						}
					}
				}
				//turn on or off cow buttons based on stall number entries
				for (int i=0 ; i < mf.NUMSTALLS ; i++){
					// Stall numbers and button states are committed here, before the farm name and
					// PLT limits are checked. A failure further down still keeps the new stall
					// numbers.
					inputData.stallNumbers[i] = cows[i].stallNum.getText().trim();
					if(inputData.stallNumbers[i].trim().length()==0){ //if trimmed stall Number is empty
						cows[i].cowButton.setVisible(false);
						cows[i].cowButton.setEnabled(false);
					} else{ // if theres a stall number
						cows[i].cowButton.setVisible(true);
						cows[i].cowButton.setEnabled(true);
						// Keeps each button in its current phase ("Prep" or "Unit On") and only
						// relabels it with the new stall number.
						if (cows[i].cowButton.getText().contains("Prep"))
							cows[i].cowButton.setText("Prep cow " + inputData.stallNumbers[i]); 
						else 
							cows[i].cowButton.setText("Unit On " + inputData.stallNumbers[i]);
					}
			     }
				//display number of cows per worker and hide name fields of unused workers
				for (int i=0;i<mf.NUM_OF_WORKERS;i++){ // look at group of cows and names
					if (cows[0+(3*i)].stallNum.getText().trim().length() != 0){ // if there is a first stall number
						// calculate and display number of cows 
						int firstcow = Integer.parseInt(cows[0+(3*i)].stallNum.getText().trim());
						int lastcow = Integer.parseInt(cows[2+(3*i)].stallNum.getText().trim());
						// Stalls may be numbered in either direction. Example: first 12 and last 1
						// give |1 - 12| + 1 = 12 cows.
						int numOfCows = Math.abs(lastcow - firstcow) + 1;
						workerNumOfCows[i].setText(numOfCows + "");
						//initialize cowLink
						for (int j=0;j<3;j++){
							cows[i*3+j].lactoCorderLink = -1;
						}
						if (cows[1+(3*i)].stallNum.getText().trim().length() != 0 ){
							int lactocow = Integer.parseInt(cows[1+(3*i)].stallNum.getText().trim());
							if (firstcow == lactocow){
								cows[i*3].lactoCorderLink = ((i*3)+1); // cows() linked together
								cows[i*3+1].lactoCorderLink = (i*3);
							}else if (lactocow == lastcow){
								cows[i*3+2].lactoCorderLink = ((i*3)+1); // cows() linked together
								cows[i*3+1].lactoCorderLink = i*3+2;
							}
						}

							workerName_TF[i].setVisible(true);
					}else { // No worker name, No cow group for this worker
						workerNumOfCows[i].setText("");
						workerName_TF[i].setText("");
					    workerName_TF[i].setVisible(false);
					}
				}
				//farm name: letters, digits and underscore only
				if (!farmName_TF.getText().trim().equals(inputData.FarmName)){ // if it is not the same as the old Farm Name
					if (!farmName_TF.getText().trim().matches("\\w{1,}")){
						farmName_TF.requestFocusInWindow();
						farmName_TF.setSelectionStart(0);
						farmName_TF.setSelectionEnd(farmName_TF.getText().length());
						JOptionPane.showMessageDialog(null, "Farm Name must contain only\nletters and numbers.\nType without spaces,\nor use the underscore '_'");
						return;
					}
					else { // save the farm name
						inputData.FarmName=farmName_TF.getText().trim(); 	
						// The change is pushed to every side created so far. The title assumes
						// fc[j] is side j+1.
						for (int j=0 ; j< mf.indexOfNextFrame ; j++){
							mf.fc[j].farmName_TF.setText(inputData.FarmName);
							mf.fc[j].setTitle(inputData.FarmName + " Side Num:" + (j+1));
						}
					}
				}
				//PLT limits must be one to three digit numbers
				if (!lowLimit_PLT_TF.getText().trim().matches("\\d{1,3}")){
					JOptionPane.showMessageDialog(null, "Low limit must be a one\nto three digit number of seconds");
					lowLimit_PLT_TF.requestFocusInWindow();
					lowLimit_PLT_TF.setSelectionStart(0);
					lowLimit_PLT_TF.setSelectionEnd(lowLimit_PLT_TF.getText().length());
					return;
				}
				if (!highLimit_PLT_TF.getText().trim().matches("\\d{1,3}")){
					JOptionPane.showMessageDialog(null, "High limit must be a one\nto three digit number of seconds");
					highLimit_PLT_TF.requestFocusInWindow();
					highLimit_PLT_TF.setSelectionStart(0);
					highLimit_PLT_TF.setSelectionEnd(highLimit_PLT_TF.getText().length());
					return;
				}
				// The low limit must be strictly below the high limit.
				if (Integer.parseInt(lowLimit_PLT_TF.getText()) >= (Integer.parseInt(highLimit_PLT_TF.getText())) ){
					JOptionPane.showMessageDialog(null, "Low limit must be smaller\nthan upper limit for PLT");
					lowLimit_PLT_TF.requestFocusInWindow();
					lowLimit_PLT_TF.setSelectionStart(0);
					return;
				}
				//transfer lowlimit and high limit to all sessions
				if (Integer.parseInt(lowLimit_PLT_TF.getText()) != inputData.lowLimit_PLT){ // if it is not the same as the old low limit
					inputData.lowLimit_PLT = Integer.parseInt(lowLimit_PLT_TF.getText());
					for (int j=0 ; j< mf.indexOfNextFrame ; j++){
						mf.fc[j].inputData.lowLimit_PLT = inputData.lowLimit_PLT;
						mf.fc[j].lowLimit_PLT_TF.setText(String.valueOf(inputData.lowLimit_PLT));		
					}
				}	
				if (Integer.parseInt(highLimit_PLT_TF.getText()) != inputData.highLimit_PLT){ // if it is not the same as the old high limit
					inputData.highLimit_PLT = Integer.parseInt(highLimit_PLT_TF.getText());
					for (int j=0 ; j< mf.indexOfNextFrame ; j++){
						mf.fc[j].inputData.highLimit_PLT = inputData.highLimit_PLT;
						mf.fc[j].highLimit_PLT_TF.setText(String.valueOf(inputData.highLimit_PLT));		
					}
				}	
							
				inputData.process = process_TA.getText();
				pStallNum.setVisible(false);
				changeStallNums.requestFocusInWindow();
			}
			else if (e.getSource() == closeStallNum){
				// Cancel discards edits by reloading the fields from inputData.
				for (int i=0 ; i < mf.NUMSTALLS ; i++){
					cows[i].stallNum.setText(inputData.stallNumbers[i]);
				}
				farmName_TF.setText(inputData.FarmName);
				process_TA.setText(inputData.process);
				pStallNum.setVisible(false);
				changeStallNums.requestFocusInWindow();
				lowLimit_PLT_TF.setText(String.valueOf(inputData.lowLimit_PLT));
				highLimit_PLT_TF.setText(String.valueOf(inputData.highLimit_PLT));
				// On first start the restored values are still run through Save, so button
				// visibility and the cow count per worker get set before the gate opens.
				if (sessionTime_L.getText().length() == 0) // this is for the first time start up.
					saveStallNum.doClick();
			}
			//upon first time opening program must open the gate
			if (sessionTime_L.getText().length() == 0)  
			gateOpen();
		}//end actionPerformed	
	}//end class CowStallListener()
 
	class CowButtonListener implements ActionListener{
		public void actionPerformed(ActionEvent evt) {
			// Clicks are ignored while the timer is stopped, both before the gate opens and after
			// All Cows Out.
			if (t.isRunning()){
				// The first cow click also records "Cow 1 to stall" if it was not pressed.
				// previousButtonClicked is then overwritten by the cow index, so undo reverts the
				// cow only.
				if (cow1toStall.isEnabled()){
					cow1toStall.doClick();
				}
				for (int i=0;i<mf.NUMSTALLS;i++){
					if (evt.getSource()==cows[i].cowButton){
						previousButtonClicked = i;
						cows[i].clickBttn(inputData.stallNumbers[i],
											startTime,inputData.lowLimit_PLT,inputData.highLimit_PLT);
						if(cows[i].lactoCorderLink != -1){
							cows[cows[i].lactoCorderLink].clickBttn(inputData.stallNumbers[cows[i].lactoCorderLink],
									startTime,inputData.lowLimit_PLT,inputData.highLimit_PLT);
							if (cows[i].lactoCorderLink > i)
								i= cows[i].lactoCorderLink;
						}
						// check to see if all cows on
						boolean AllUnitsOn = true;
						for (int j=0;j<mf.NUMSTALLS;j++){
							if (cows[j].cowButton.isVisible()){
								if (cows[j].unitOn==false){
									AllUnitsOn = false;
									break;
								}	
							}
						}
						if (AllUnitsOn==true){
							timeAllUnitsOn = Calendar.getInstance();
							Time_elapsed diff = new Time_elapsed(startTime,timeAllUnitsOn);
							timeUntilAllUnitsOn.setText(diff.timeString);
							text_timeUntilAllUnitsOn.setVisible(true);
							for (int pos=0;pos<mf.NUM_OF_WORKERS;pos++)
								bPLTGraph[pos].setVisible(true);	
							updateResultsPLTPanel();
							updateResultsAvgPasstimePanel();
							pResultsPLT.setVisible(true);
							lastUnitOff_Rect = true;
							repaint();
						}
						break;
					}
				}
				changeStallNums.requestFocusInWindow();
			}
		}// end actionPerformed
	}// end class CowButtonListener
	
	class MyTextFieldListener implements MouseListener{
		
		public void mouseClicked(MouseEvent e) {
			if (e.getSource() == cow1toStall_L){
					cow1toStall_L.setBackground(Color.YELLOW);	
			}
		}
		public void mouseEntered(MouseEvent arg0) {	
		}
		public void mouseExited(MouseEvent arg0) {		
		}
		public void mousePressed(MouseEvent arg0) {		
		}
		public void mouseReleased(MouseEvent arg0) {
		}
	}
	
	//FUNCTIONS	
	public void changeTextField(int n){
		// Reference comparison works because only the Color.YELLOW constant is ever set as this
		// background.
		if (cow1toStall_L.getBackground() == Color.YELLOW){
			Time_elapsed time = new Time_elapsed();
			int seconds = time.stringToSeconds(cow1toStall_L.getText());
			// Clamped at zero. Example: 0:03 minus 5 shows 0:00, and 1:03 plus 5 is 68 s, split
			// into 1 minute 8 seconds.
			if (seconds + n < 0)
				cow1toStall_L.setText(time.secondsToString(0, 0));
			else
				cow1toStall_L.setText(time.secondsToString((seconds+n)/60, (seconds+n)%60));
		}	
	}//end changeTextField

	class MyPLTGraphListener implements ActionListener{
	
		public  void actionPerformed(ActionEvent e){
			int pos=0;
			for (;pos<mf.NUM_OF_WORKERS;pos++){
				if(e.getSource()==bPLTGraph[pos]) break;
			}
			// Any source other than the four graph buttons is ignored.
			if (pos >= mf.NUM_OF_WORKERS) return; // source is not one of the graph buttons
			JFrame f = new JFrame("PLT for Position "+ (pos+1));
			int frameWidth = 600;
			int frameHeight = 600;
			// Each position's graph window is offset 75 px so they cascade.
			f.setBounds(300+(pos*75),150+pos*75, frameWidth, frameHeight);
			GraphPLT gPLT = new GraphPLT(FrameClass.this,f,pos,false);
			f.add(gPLT);
			f.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			f.setVisible(true);
		}//end actionperform	

	}//end class
	
	@Override
	public void actionPerformed(ActionEvent evt){ 
	//**************************************************************************
	//TIMER
		if (evt.getSource() == t) {
			Calendar now = Calendar.getInstance();
			Time_elapsed diff = new Time_elapsed(startTime,now);
			runningTime_L.setText( diff.timeString); // make label say timestring
			// cows PLT
			for (int i=0 ; i < mf.NUMSTALLS ; i++){
				if(cows[i].prept == true && cows[i].unitOn == false){//this cow has been prept but not on unit
					cows[i].updateRunningPLT(inputData.lowLimit_PLT,inputData.highLimit_PLT);
				}
			}
			// Shows time since all units went on, refreshed each tick until Last Unit Off disables
			// its button.
			if (timeAllUnitsOn != null && lastUnitOff.isEnabled()){
				diff = new Time_elapsed(timeAllUnitsOn,now);
				lastUnitOff_L.setText(diff.timeString);
			}

		}//end if (evt.getsource == t) 
	//*****************************************************************************		
		else if (evt.getSource() == cow1toStall){
			// Codes 100, 101 and 102 mark the three session buttons for undo. They must stay at or
			// above mf.NUMSTALLS, which marks cow indices.
			previousButtonClicked = 100;
			Calendar cal = Calendar.getInstance();
			Time_elapsed diff = new Time_elapsed(startTime,cal);
			cow1toStall_L.setText(diff.timeString);
			cow1toStall.setBackground(new Color(255,200,200));
			cow1toStall.setEnabled(false);
			cow1toStall_Rect = false;
			repaint();
		}
	//**********************************************************************
		else if (evt.getSource() == lastUnitOff && t.isRunning()){
			lastUnitOff.setBackground(new Color(255,200,200));
			lastUnitOff.setEnabled(false);
			lastUnitOff_Rect = false;
			allCowsOut_Rect = true;
			repaint();
			allCowsOut.requestFocusInWindow();
			previousButtonClicked = 101;
		}
	//*********************************************************************
		else if (evt.getSource() == allCowsOut && t.isRunning()){
			Calendar cal = Calendar.getInstance();
			Time_elapsed diff = new Time_elapsed(startTime,cal);
			allCowsOut_L.setText(diff.timeString);
			allCowsOut.setBackground(new Color(255,200,200));
			allCowsOut.setEnabled(false);
			allCowsOut_Rect = false;
			repaint();
			// Stopping the timer ends the session. Cow clicks and the two end buttons are ignored
			// until undo or Reset.
			t.stop();
			previousButtonClicked = 102;
		}
	//*********************************************************************
		else if (evt.getSource() == clickForNewWindow){
			// Copies the current fields into inputData before the new side is built from it, so
			// the next side starts with the same farm, routine and worker names.
			inputData.FarmName = farmName_TF.getText();
			inputData.process = process_TA.getText();
			// save worker names in this session
			for (int i=0;i<mf.NUM_OF_WORKERS;i++){
				inputData.workerName[i] = workerName_TF[i].getText();
			}
			if (mf.indexOfNextFrame < mf.MAX_NUM_OF_SESSIONS){ // limit on the number of frames
				FrameClass frameOntheFly = mf.createFrame(mf, inputData);
				int xRight = 0;
				int yDown = 0;
				// Tiles windows in blocks of four. Even sides are shifted right by one frame
				// width, and sides 3, 4, 7, 8, ... are shifted down 150 px. Example: side 4 goes
				// to (500, 150), side 5 to (0, 0).
				if (frameOntheFly.sessionNumber%2 == 0)
					xRight = xRight + FRAMEWIDTH;
				if ((frameOntheFly.sessionNumber-1)%4 > 1)
					yDown = yDown + 150;
				frameOntheFly.setBounds(xRight, yDown, FRAMEWIDTH, FRAMEHEIGHT);
			}
			else
				JOptionPane.showMessageDialog(null, "Max number of sessions was hit " + mf.MAX_NUM_OF_SESSIONS);	
		}
		else if (evt.getSource() == resetClock){//resetClock
			//cows
			t.stop();
			runningTime_L.setText("");
			// Clearing the session label before gateOpen keeps the "gate never opened" check
			// consistent.
			sessionTime_L.setText("");
			for (int i=0;i<mf.NUMSTALLS;i++){
				cows[i].prept = false;
				cows[i].unitOn = false;
				cows[i].cowButton.setEnabled(true);
				cows[i].cowButton.setText("Prep cow " + inputData.stallNumbers[i]);
				cows[i].cowButton.setBackground(Color.GREEN);
				if(inputData.stallNumbers[i].trim().length()==0){
					cows[i].cowButton.setVisible(false);
					cows[i].cowButton.setEnabled(false);
				} else{cows[i].cowButton.setVisible(true);}
				cows[i].stallNum.setText(inputData.stallNumbers[i]);
				cows[i].label_TUP.setText("");
				cows[i].label_PLT.setText("");
			}
			cow1toStall.setEnabled(true);cow1toStall.setBackground(resetClock.getBackground());
			cow1toStall_L.setText("");
			cow1toStall_L.setBackground(Color.WHITE);
			cow1toStall_Rect = true;
			lastUnitOff.setEnabled(true);lastUnitOff.setBackground(resetClock.getBackground());
			lastUnitOff_L.setText("");
			lastUnitOff_Rect = false;
			allCowsOut.setEnabled(true);allCowsOut.setBackground(resetClock.getBackground());
			allCowsOut_L.setText("");
			allCowsOut_Rect = false;
			timeUntilAllUnitsOn.setText("");
			text_timeUntilAllUnitsOn.setVisible(false);
			timeAllUnitsOn = null;
			pResults.setVisible(false);
			pResultsPLT.setVisible(false);
			for (int pos=0;pos<mf.NUM_OF_WORKERS;pos++)
				bPLTGraph[pos].setVisible(false);
			repaint();
			previousButtonClicked = -1;
			gateOpen();
		}
	//*********************************************************************
		else if (evt.getSource() == undoButton && previousButtonClicked != -1){
			if (previousButtonClicked < mf.NUMSTALLS){
				// The undone cow may be the one that completed "all units on", so that result and
				// the graph buttons are withdrawn.
				if (timeAllUnitsOn != null) {
					timeAllUnitsOn = null;
					timeUntilAllUnitsOn.setText("");
					lastUnitOff_L.setText("");
					text_timeUntilAllUnitsOn.setVisible(false);
					pResultsPLT.setVisible(false); // this disappears the results PLT panel
					for (int pos=0;pos<mf.NUM_OF_WORKERS;pos++)
						bPLTGraph[pos].setVisible(false);
				}				
				cows[previousButtonClicked].undoClickBttn();
				if(cows[previousButtonClicked].lactoCorderLink != -1)
					cows[cows[previousButtonClicked].lactoCorderLink].undoClickBttn();
			}			
			else{
				 // These placeholders belong to no panel. For codes without a label of their own,
				 // resetting them changes nothing on screen.
				 JButton bttnToUndo = new JButton();
				 JLabel lblToUndo = new JLabel();
				switch(previousButtonClicked){
					case 100: bttnToUndo = cow1toStall;
								cow1toStall_L.setText("");
								cow1toStall_L.setBackground(Color.WHITE);
								cow1toStall_Rect = true;
								break;
					case 101: bttnToUndo = lastUnitOff;
								lastUnitOff_L.setText("");
								// Last Unit Off is enabled again and timeAllUnitsOn is still set,
								// so the timer refills lastUnitOff_L on its next tick.
								lastUnitOff_Rect = true;
								allCowsOut_Rect = false;
								break;
					case 102: bttnToUndo = allCowsOut;
								lblToUndo = allCowsOut_L;
								allCowsOut_Rect = true;
								pResults.setVisible(false);
								pResultsPLT.setVisible(false);
								// Restarting the timer keeps the original startTime, so the
								// running time continues from the session start.
								t.start();
								break;
				}
				bttnToUndo.setBackground(resetClock.getBackground());
				bttnToUndo.setEnabled(true);
				lblToUndo.setText("");
				repaint();
			}
			previousButtonClicked = -1;
		}
		else if (evt.getSource() == changeStallNums){
			pResults.setVisible(false);
			pResultsPLT.setVisible(false);
			pStallNum.setVisible(true);
			cows[0].stallNum.requestFocusInWindow();
            cows[0].stallNum.setSelectionStart(0);
            cows[0].stallNum.setSelectionEnd(cows[0].stallNum.getText().length());

		}
	}//end actionPerformed
	
	class JMenuListener implements ActionListener{
		@Override
		public void  actionPerformed(ActionEvent e){
			if (e.getSource() == newWindowMenuItem)
				clickForNewWindow.doClick();
			else if (e.getSource() == saveData){
				// test stays false both on an exception and when saveToExcel returns false, so
				// either case shows "Data not saved".
				boolean test=false;
				try{
					SaveData2 sd = new SaveData2(mf);
					if (sd.saveToExcel()) {
						JOptionPane.showMessageDialog(null,"Save succesful");
						test=true;
					}
				}catch(Exception ex){
					StringWriter w = new StringWriter();
					ex.printStackTrace(new PrintWriter(w));
					error_TA.setText(w.toString());
					pError.setVisible(true);
					//sendEmail
					sendHomeEmail("Error");
				}finally{
					if(!test){
						JOptionPane.showMessageDialog(null,"Data not saved\nPlease copy error message\nand send to Example Tools\nhelp@tools.example");
					}
				}
			}
			else if (e.getSource() == saveDataExit){
				String message = "Do you want to save data and Close program?\n";
				String[] options = {"Save and Close","Do not Close"};
				int answer = JOptionPane.showOptionDialog(null, message, "Parlor Meter",JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null,options, options[1]);
				if (answer == 0)
					saveDataAndExit();
				else if (answer == 1){
					JOptionPane.showMessageDialog(null,"Data not saved\nProgram will continue.");
				}
			}
			else if (e.getSource() == stallNumItem){
				// Closing the panel from the menu goes through Cancel, so unsaved edits are
				// discarded.
				if (pStallNum.isVisible())
					closeStallNum.doClick();
				else{
					pResults.setVisible(false);
					pResultsPLT.setVisible(false);
					pStallNum.setVisible(true);
				}
			}
			else if (e.getSource() == resultsAvgPassTimeItem){
				if (pResults.isVisible())
					pResults.setVisible(false);
				else{
					updateResultsAvgPasstimePanel();
					pResults.setVisible(true);	
				}
			}
			else if (e.getSource() == resultsPLTItem){
				if (pResultsPLT.isVisible())
					pResultsPLT.setVisible(false);
				else{
					updateResultsPLTPanel();
					pResultsPLT.setVisible(true);	
				}
			}
			else if (e.getSource()==errorItem){
				if (pError.isVisible())
					pError.setVisible(false);
				else
					pError.setVisible(true);	
			}
    		else if (e.getSource()==showAllSessions){
    			System.out.println("open any frames that have been hidden");
    			for(int i=0 ; i<mf.indexOfNextFrame ; i++ ){
    				// Brings back sides hidden by dispose in windowClosing, and restarts the clock
    				// that closing stopped, unless the gate is shut or All Cows Out ended the side.
    				mf.fc[i].setVisible(true);
    				if (mf.fc[i].sessionTime_L.getText().length() != 0 && mf.fc[i].allCowsOut.isEnabled())
    					mf.fc[i].t.start();
    			}
    		}
			else if (e.getSource() == helpItem){
				JOptionPane.showMessageDialog(null,"Help File is not complete.\nIf you have questions or comments\nPlease contact Example Tools\nhelp@tools.example", "Help", JOptionPane.INFORMATION_MESSAGE);
				
			}
			else if (e.getSource()  == aboutItem){
				URL bigimgURL = getClass().getResource("/images/cow512.png");
				ImageIcon imageIconImage = new ImageIcon(bigimgURL);
				String message = "Parlor Meter was created\nwith the singular goal of\n" +
						"helping dairy farmers develop the \nmost productive milking routinues. \n\n"+
						"If you have any questions or suggestions,\n"+
						"contact Example Tools\n"+
						"<help@tools.example>";
			    JOptionPane.showMessageDialog(null, message, "About", JOptionPane.INFORMATION_MESSAGE, imageIconImage);				
			}
		}//end actionPerformed
	}//end class JMenuListener 	
	
	/**
	 * Keys reach cows through doClick. A button that is disabled, as for empty stalls, fires no
	 * action. n below mf.NUMSTALLS is used as an index into cows. n == 100 steps through Cow 1
	 * to stall, then Last Unit Off, then All Cows Out. Any other n presses All Cows Out.
	 */
	public void keyBindingtoClick(int n){
		if (n < mf.NUMSTALLS)
			cows[n].cowButton.doClick();
		else if (n == 100 && cow1toStall.isEnabled())
			cow1toStall.doClick();
		else if (n == 100 && lastUnitOff.isEnabled())
			lastUnitOff.doClick();
		else
			allCowsOut.doClick();
	}//end keyBindingtoClick
	
	/**
	 * Average pass time is the span between the first and last cow of a group divided by the
	 * group's cow count. before() makes the result independent of milking direction. Example: 2:00
	 * apart with 12 cows gives 120/12 = 10 secs, truncated to whole seconds.
	 */
	public void updateResultsAvgPasstimePanel(){
		// update workerNames
		for(int i=0;i<mf.NUM_OF_WORKERS;i++)
			workerName_L[i].setText(workerName_TF[i].getText());	
		// update Pass times
		for(int i=0;i<mf.NUM_OF_WORKERS;i++){
			// if there is a stall number for this worker
			if (cows[3*i].stallNum.getText().trim().length() != 0){
				// The count comes from the label filled on save. It is non-empty whenever the
				// first stall field is set.
				int numOfCows = Integer.parseInt(workerNumOfCows[i].getText());
					//Ave time Pass 1
				if (cows[3*i].prept && cows[(3*i)+2].prept){
					int avg1 =0;
					if (cows[3*i].timeUntilPrep.before(cows[(3*i)+2].timeUntilPrep)){
						Time_elapsed prepDiff = new Time_elapsed(cows[3*i].timeUntilPrep,cows[(3*i)+2].timeUntilPrep);
						avg1 = ((prepDiff.min*60)+prepDiff.sec)/numOfCows;
					}
					else{
						Time_elapsed prepDiff = new Time_elapsed(cows[(3*i)+2].timeUntilPrep,cows[3*i].timeUntilPrep);
						avg1 = ((prepDiff.min*60)+prepDiff.sec)/numOfCows;
					}	
					workerAvgTimePass1[i].setText(avg1 + "secs");	
				}
				// Ave time Pass 2
				if (cows[3*i].unitOn && cows[(3*i)+2].unitOn){
					int avg2 =0;
					if (cows[3*i].prepLagTime.before(cows[(3*i)+2].prepLagTime)){
						Time_elapsed  unitDiff = new Time_elapsed(cows[3*i].prepLagTime,cows[(3*i)+2].prepLagTime);
						avg2 = ((unitDiff.min*60)+unitDiff.sec)/numOfCows;
					}
					else{
						Time_elapsed unitDiff = new Time_elapsed(cows[(3*i)+2].prepLagTime,cows[3*i].prepLagTime);
						avg2 = ((unitDiff.min*60)+unitDiff.sec)/numOfCows;
					}
					workerAvgTimePass2[i].setText(avg2 + "secs");
				}
			}
		}	
	}//end updateResultsAvgPasstimePanel
	


	public void updateResultsPLTPanel(){
		// but only if time units were achieved
		if(timeAllUnitsOn != null){
			int totalNumOfCows = 0;
			int totalPLTsuccess = 0;
			int numOfWorkers = 0; // number of workers who milked
			for(int i=0;i<mf.NUM_OF_WORKERS;i++){
				if(cows[i*3].stallNum.getText().trim().length() != 0){
					numOfWorkers ++;
					//numbers needed to calculate PLT success
					int PLTsuccess = 0;
					int numOfCows = Integer.parseInt(workerNumOfCows[i].getText());
					totalNumOfCows += numOfCows;
					Time_elapsed temp = new Time_elapsed(); // to use stringToseconds
					int firstPLTinSeconds = temp.stringToSeconds(cows[i*3].label_PLT.getText());
					int lastPLTinSeconds = temp.stringToSeconds(cows[i*3+2].label_PLT.getText());
					boolean timesSwitched = false;
					//correct firstCow and lastCow if times are switched variables
					if (cows[i*3].timeUntilPrep.after(cows[i*3+2].timeUntilPrep)){
						int tempSeconds = firstPLTinSeconds;
						firstPLTinSeconds = lastPLTinSeconds;
						lastPLTinSeconds = tempSeconds;
						timesSwitched=true;
					}
					//there is no mid cow stall number OR middle cow has stallnum same as first or last
					if (cows[i*3+1].stallNum.getText().trim().length() == 0 
					   || cows[i*3].stallNum.getText().equals(cows[(3*i)+1].stallNum.getText())
					   || cows[(3*i)+1].stallNum.getText().equals(cows[(3*i)+2].stallNum.getText())){
						//assume equal distance from first PLT to last PLT
						double PLTinSeconds = firstPLTinSeconds;
						// Interpolates evenly from the first PLT to the last one, one value per
						// cow. Example: first 60 s, last 120 s, 5 cows gives step 15 and values
						// 60, 75, 90, 105, 120; with limits 70 to 110, three count and the result
						// is 60.0%. With one cow the step divides by zero, but the loop runs once
						// and never uses it.
						double PLTstep = (double)(lastPLTinSeconds - firstPLTinSeconds) / (numOfCows-1);
						for (int j=0;j<numOfCows;j++){
							// Rounds to a tenth before comparing with the whole-second limits, so
							// 69.96 s counts as 70.0 and is within a 70 s low limit.
							double PLTinSecondsRoundedToTenth = Math.round(PLTinSeconds*10)/(10.0);
							if (PLTinSecondsRoundedToTenth >= inputData.lowLimit_PLT && PLTinSecondsRoundedToTenth <= inputData.highLimit_PLT)
								PLTsuccess++;
							PLTinSeconds = PLTinSeconds + PLTstep;
						}
					}
					else{ // mid cow has its own stall number
						int middlePLTinSeconds = temp.stringToSeconds(cows[i*3+1].label_PLT.getText());
						int firstCow = Integer.parseInt(cows[i*3].stallNum.getText());
						int middleCow = Integer.parseInt(cows[i*3+1].stallNum.getText());
						int lastCow = Integer.parseInt(cows[i*3+2].stallNum.getText());	
						// The first span counts cows from the first stall up to but not including
						// the middle one. The second span, whose loop runs numOfCowsSpan2+1 times,
						// counts from the middle stall through the last. Example: stalls 1, 5, 12
						// give 4 + 8 = 12 cows, equal to numOfCows. Middle numbers equal to an end
						// are sent to the branch above because a zero span would divide by zero
						// here.
						int numOfCowsSpan1 = Math.abs(middleCow - firstCow);
						int numOfCowsSpan2 = Math.abs(lastCow - middleCow);
						if(timesSwitched){
							numOfCowsSpan1 = Math.abs(middleCow - lastCow);
							numOfCowsSpan2 = Math.abs(firstCow - middleCow);		
						}
						// assume equal distance from first PLT to middle PLT
						double PLTinSeconds = firstPLTinSeconds;
						double PLTstep = (double)(middlePLTinSeconds - firstPLTinSeconds) / (numOfCowsSpan1);
						for (int j=0;j<numOfCowsSpan1;j++){
							double PLTinSecondsRoundedToTenth = Math.round(PLTinSeconds*10)/(10.0);
							if (PLTinSecondsRoundedToTenth >= inputData.lowLimit_PLT && PLTinSecondsRoundedToTenth<= inputData.highLimit_PLT)
								PLTsuccess++;
							PLTinSeconds = PLTinSeconds + PLTstep;
						}
						// assume equal distance from middle PLT to last PLT
						PLTinSeconds = middlePLTinSeconds;
						PLTstep = (double)(lastPLTinSeconds-middlePLTinSeconds) / numOfCowsSpan2;
						for (int j=0;j<numOfCowsSpan2+1;j++){ // here the middle PLT is included
							double PLTinSecondsRoundedToTenth = Math.round(PLTinSeconds*10)/(10.0);
							if (PLTinSecondsRoundedToTenth >= inputData.lowLimit_PLT && PLTinSecondsRoundedToTenth <= inputData.highLimit_PLT)
								PLTsuccess++;
							PLTinSeconds = PLTinSeconds + PLTstep;
						}
					}
					// Percent kept to one decimal place. Example: 7 of 12 cows gives 7000/12 =
					// 583.33, rounded to 583, shown as 58.3%.
					double PercentSuccess = Math.round((double)(1000*PLTsuccess)/numOfCows)/10.0;
					percentWI_PLT[i].setText(String.valueOf(PercentSuccess) +"% W/in");
					
				}
			}
			// Panel height grows by 70 px per worker group that has a first stall number.
			pResultsPLT.setSize(pResultsPLT.getSize().width,70*numOfWorkers);
		}
	}// end of updateResultsPLTPanel()
	
	//OVERRIDE	
		@Override
		public void windowActivated(WindowEvent e) {
			
		}
		@Override
		public void windowClosed(WindowEvent e) {
		}
		/**
		 * Closing is manual. If another side is still showing, this side is only disposed and its
		 * timer stopped. It stays in mf.fc for saving and "Display all Sides". The last showing
		 * side must choose: closing the dialog or "Do not Close" leaves everything open.
		 */
		@Override
		public void windowClosing(WindowEvent e) {
			System.out.println("Frame Num"+ sessionNumber + "is closing");
			//check whether any other side window is still showing
			boolean AllWindowsClosed = true;
			for( int i=0;i<mf.indexOfNextFrame;i++){
				// Assumes fc[i] holds side i+1, so this window is skipped in the check.
				if (mf.fc[i].isShowing() && i+1 != this.sessionNumber){
					AllWindowsClosed = false;
					break;
				} 
			}
			if (AllWindowsClosed == true){
				String message = "WARNING: you will LOSE ALL information if you close without saving.\nAre you sure you" +
						"want to exit the program without saving?\n";
				String[] options = {"Save and Close","Exit, Do Not Save","Do not Close"};
				// Closing the dialog returns -1, which neither exits nor saves.
				int answer = JOptionPane.showOptionDialog(null, message, "Parlor Meter",JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null,options, options[0]);
				if (answer == 1)
					System.exit(0);
				else if (answer == 0)
					saveDataAndExit();
			}else{
				this.dispose();
					t.stop();
			}	
		}
		@Override
		public void windowDeactivated(WindowEvent e) {
			
		}
		
		@Override
		public void windowDeiconified(WindowEvent arg0) {	
		}
		@Override
		public void windowIconified(WindowEvent arg0) {
		}
		@Override
		public void windowOpened(WindowEvent arg0) {
		}

		
		/**
		 * Red double frames mark the next session button to press, drawn 5 px outside its bounds.
		 * Example: the button at 150,5 sized 120x40 gets a frame at 145,0 sized 130x50.
		 */
		private void myPaint(Graphics g){
			g.setColor(Color.red);
			if (cow1toStall_Rect == true){
				g.drawRect(145,0,130,50);
				g.drawRect(147,2,126,46);
			}
			if (lastUnitOff_Rect == true){
				g.drawRect(5, 350, 130, 50);
				g.drawRect(7, 352, 126, 46);
			}
			if (allCowsOut_Rect == true){
				g.drawRect(135, 350, 130, 50);
				g.drawRect(137, 352, 126, 46);
			}
		}//end myPaint

	/**
	 * Builds a PLT graph for each worker group with a first stall before saving. The program exits
	 * only after a successful save or when the user confirms exit after a failure.
	 */
	public void saveDataAndExit(){
		boolean okToEnd = false;
		try{
			//graph the PLT for all the sessions
			for (int i=0;i<mf.NUM_OF_WORKERS;i++){
				if(cows[i*3].stallNum.getText().trim().length() != 0){
					new GraphPLT(this, null, i, true);				
				}
			}
			
			SaveData sd = new SaveData(mf);
			if(sd.saveToExcel() ) okToEnd = true;
			
		}catch(Exception ex){
			StringWriter w = new StringWriter();
			ex.printStackTrace(new PrintWriter(w));
			error_TA.setText(w.toString());
			pError.setVisible(true);
			//sendEmail
			sendHomeEmail("Error");
		}finally{
		if(!okToEnd){
			String message = "Data NOT saved\nPlease copy error message\nand send to Example Tools\nhelp@tools.example\n\nWould you like to exit anyway?";
			int answer = JOptionPane.showConfirmDialog(null, message,"Parlor Meter",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
			if (answer == JOptionPane.YES_OPTION)
				System.exit(0);
		}else{
			sendHomeEmail("Successful Data save");
			System.exit(0);
		}
		}
	}//end saveDataAndExit
	
	/**
	 * Sends the title, serial, farm name, side count and error text. The result is only printed,
	 * and the caller is not told.
	 */
	public void sendHomeEmail(String title){
		String message = title + "\n\n";
		message = message + "Serial#:" + mf.SERIAL_NUM + "\n";
		message = message + "FarmName: " + farmName_TF.getText() + "\n\n";
		message = message + "number of sessions: " + mf.indexOfNextFrame;
		message = message + error_TA.getText();
		boolean success = SendEmail.send("Parlor Meter in use.", message);
		if(success) System.out.println("email sent");
		else System.out.println("email failed");
	}

}// end of class FrameClass
