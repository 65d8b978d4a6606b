/*
 * Plots estimated prep lag per cow for one worker position across recorded sessions, with one
 * column per session and a percent-within-range label under each column. The constructor fills
 * cowPLTs and percentSuccessList through calculatePLTpointsForWorker. It then either builds an
 * interactive panel with Save, Close and a MyGraph that paints via drawGraph, or, when save is
 * true, draws into an off-screen image and writes it as a GIF. Both outputs name the file from
 * SaveData's name plus the 1-based position.
 */
import java.awt.AWTException;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class GraphPLT extends JPanel
{
	JFrame graphFrame;
	FrameClass frameData;
	MyGraph mGraph;
	String fileName;
	int positionNum=0;
	/**
	 * Each MyPoint's x is a session (or worker) index and its y is a lag in seconds.
	 */
	ArrayList<MyPoint> cowPLTs = new ArrayList<MyPoint>();
	ArrayList<MyPercentString> percentSuccessList = new ArrayList<MyPercentString>();

	public GraphPLT(FrameClass fd, JFrame f, int pos, boolean save)
	{
		frameData = fd;
		graphFrame = f;
		positionNum=pos;
		// This must run before MyGraph is added, because painting reads both lists.
		calculatePLTpointsForWorker(positionNum);
		SaveData sd = new SaveData(frameData.mf);
		// fileName must be set before any drawGraph call, because the graph title is drawn from
		// it.
		fileName = sd.createFileName();
		
		
		if(!save)
		{						
			// With a null layout, every child is placed by its setBounds call.
			setLayout(null);
						
			JButton bSave = new JButton("Save");
			bSave.setBounds(50,5,100,40);
			add(bSave);
			bSave.addActionListener(new AbstractAction()
			{
				public void actionPerformed(ActionEvent event) { saveGraph(); }
			});
			
			
			JButton bClose = new JButton("Close");
			bClose.setBounds(200,5,100,40);
			add(bClose);
			bClose.addActionListener(new AbstractAction()
			{
				public void actionPerformed(ActionEvent event) { graphFrame.dispose(); }
			});
			
			
			mGraph = new MyGraph();
			mGraph.setBounds(50,50,450,450);
			add(mGraph);
		}
		else
		{
			// Render the graph off-screen and write it straight to a file
			int width = 450, height=450;
			// 450x450 matches drawGraph's 300x300 design drawn at scale 1.5.
			BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = bi.createGraphics();
			drawGraph(g2);

			try 
			{
				// Position index 0 is written as <name>_Pos1.gif in the working directory.
				ImageIO.write(bi,"gif", new File("./"+ fileName +"_" + "Pos" + (positionNum+1) + ".gif"));
			}
			catch (IOException e) 
			{
				System.out.println("Exception writing file");
				e.printStackTrace();
			}
		}
	}
	
	public void saveGraph()
	{
		// The screen is captured, so the graph must be visible; its bounds are relative to this
		// panel and are shifted by the panel's screen location.
		Rectangle rect = mGraph.getBounds();
		Point p = this.getLocationOnScreen();
		rect.x += p.x;
		rect.y += p.y;
				
		try 
		{
			BufferedImage image = new Robot().createScreenCapture(rect);
			File imagefile = new File("./" + fileName + "_" + "Pos" + (positionNum+1) + ".gif");
			ImageIO.write(image, "gif", imagefile);
			System.out.println("Graph Saved");
		}
		catch (AWTException e) 
		{
			System.out.println("Exception with screen capture");
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			System.out.println("Exception writing file");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * For each session with a first-cow stall for this worker, it reads the three measured cows at
	 * 3w, 3w+1 and 3w+2 (first, middle and last). It then linearly interpolates a lag for every
	 * cow between them, one point per cow.
	 */
	public void calculatePLTpointsForWorker(int workerNum)
	{
		for(int n=0; n < frameData.mf.indexOfNextFrame; n++)
		{
			if(frameData.mf.fc[n].timeAllUnitsOn != null &&
					frameData.mf.fc[n].cows[3*workerNum].stallNum.getText().trim().length() !=0)
			{
				int PLTsuccess = 0;
				// Non-numeric text here throws NumberFormatException.
				int numOfCows = Integer.parseInt( frameData.mf.fc[n].workerNumOfCows[workerNum].getText() );

				Time_elapsed temp = new Time_elapsed();
				int firstPLTinSeconds = temp.stringToSeconds(frameData.mf.fc[n].cows[3*workerNum].label_PLT.getText());
				int lastPLTinSeconds = temp.stringToSeconds(frameData.mf.fc[n].cows[(3*workerNum) +2].label_PLT.getText());
				
				boolean timesSwitched = false;				
				// If the first slot was prepped after the last one, their lags are swapped so that
				// interpolation runs from the earlier prep to the later one.
				if(frameData.mf.fc[n].cows[3*workerNum].timeUntilPrep.after(frameData.mf.fc[n].cows[(3*workerNum) +2].timeUntilPrep))
				{
					int tempSeconds = firstPLTinSeconds;
					firstPLTinSeconds = lastPLTinSeconds;
					lastPLTinSeconds = tempSeconds;
					timesSwitched = true;

				}
				
				// The middle cow is used only when its stall is filled and its text differs from
				// both the first and the last; otherwise one straight line runs from first to
				// last.
				if(frameData.mf.fc[n].cows[(3*workerNum) +1].stallNum.getText().trim().length() !=0 &&
					frameData.mf.fc[n].cows[3*workerNum].stallNum.getText().equals( frameData.mf.fc[n].cows[(3*workerNum) +1].stallNum.getText() ) == false &&
					frameData.mf.fc[n].cows[(3*workerNum) +1].stallNum.getText().equals( frameData.mf.fc[n].cows[(3*workerNum) +2].stallNum.getText() ) == false )
				{
					int middlePLTinSeconds = temp.stringToSeconds(frameData.mf.fc[n].cows[(3*workerNum) +1].label_PLT.getText());
					
					int firstCow = Integer.parseInt( frameData.mf.fc[n].cows[3*workerNum].stallNum.getText() );
					int middleCow = Integer.parseInt( frameData.mf.fc[n].cows[(3*workerNum) +1].stallNum.getText() );
					int lastCow = Integer.parseInt( frameData.mf.fc[n].cows[(3*workerNum) +2].stallNum.getText() );
					// Spans are stall-number distances. For stalls 3, 8 and 12, the spans are 5
					// and 4, giving 5 points before the middle and 5 from the middle to the last,
					// 10 in all.
					int numOfCowsSpan1 = Math.abs(middleCow - firstCow);
					int numOfCowsSpan2 = Math.abs(lastCow - middleCow);
					
					if(timesSwitched)
					{
						numOfCowsSpan1 = Math.abs(middleCow - lastCow);
						numOfCowsSpan2 = Math.abs(firstCow - middleCow);
					}
					
					double PLTinSeconds = firstPLTinSeconds;
					// With a first lag of 60, a middle lag of 90 and span 5, the step is 6, giving
					// 60, 66, 72, 78 and 84; the middle value starts the next segment.
					double PLTstep = (double)(middlePLTinSeconds - firstPLTinSeconds ) / numOfCowsSpan1;
					for(int j=0; j < numOfCowsSpan1; j++)
					{
						MyPoint mp = new MyPoint(n, (int)PLTinSeconds);
						
						// The range test uses the value rounded to a tenth, but the plotted y is
						// truncated. For example, 71.96 is tested as 72.0 and drawn at 71.
						double PLTinSecondsRoundedToTenth = Math.round(PLTinSeconds* 10.0)/10.0;
						if(PLTinSecondsRoundedToTenth >= frameData.inputData.lowLimit_PLT &&
								PLTinSecondsRoundedToTenth <= frameData.inputData.highLimit_PLT)
						{
							++PLTsuccess;
							mp.setWithInLimit();
						}
						if(j==0){mp.setFirstCow();}
						
						cowPLTs.add(mp);
						PLTinSeconds += PLTstep;
					}
					PLTinSeconds = middlePLTinSeconds;
					PLTstep = (double)(lastPLTinSeconds - middlePLTinSeconds ) / numOfCowsSpan2;
					// The +1 includes the last cow as the final point.
					for(int j=0; j < numOfCowsSpan2 + 1; j++)
					{
						MyPoint mp = new MyPoint(n, (int)PLTinSeconds);
						
						double PLTinSecondsRoundedToTenth = Math.round(PLTinSeconds* 10.0)/10.0;
						if(PLTinSecondsRoundedToTenth >= frameData.inputData.lowLimit_PLT &&
								PLTinSecondsRoundedToTenth <= frameData.inputData.highLimit_PLT)
						{
							++PLTsuccess;
							mp.setWithInLimit();
						}
						if(j==0){mp.setMiddleCow();}
						if(j== numOfCowsSpan2){mp.setLastCow();}
						
						
						cowPLTs.add(mp);
						PLTinSeconds += PLTstep;
					}
				}
				else
				{
					double PLTinSeconds = firstPLTinSeconds;
					// Five cows from 60 to 100 give a step of 10: 60, 70, 80, 90 and 100. With one
					// cow the step is infinite or NaN, but only the first point, at firstPLT, is
					// added.
					double PLTstep = (double)(lastPLTinSeconds - firstPLTinSeconds ) / (numOfCows-1);
					for(int j=0; j < numOfCows; j++)
					{
						MyPoint mp = new MyPoint(n, (int)PLTinSeconds);
						
						double PLTinSecondsRoundedToTenth = Math.round(PLTinSeconds* 10.0)/10.0;
						if(PLTinSecondsRoundedToTenth >= frameData.inputData.lowLimit_PLT &&
								PLTinSecondsRoundedToTenth <= frameData.inputData.highLimit_PLT)
						{
							++PLTsuccess;
							mp.setWithInLimit();
						}
						if(j==0){mp.setFirstCow();}
						if(j== numOfCows - 1){mp.setLastCow();}
						
						cowPLTs.add(mp);
						PLTinSeconds += PLTstep;
					}
				}
				// Integer division truncates, so 7 in range out of 9 cows gives 77%.
				int percentSuccess = (100 * PLTsuccess)/ numOfCows; 
				MyPercentString mps = new MyPercentString(n, (percentSuccess + "%"));
				percentSuccessList.add(mps);
				
			}
			
		}
		
	}
	
	/**
	 * The same straight-line interpolation is applied to the current session's workers, using the
	 * worker index as x. The first and last points are labelled "F" and "L" with text offsets.
	 */
	public void calculatePLTpointsForSession()
	{
		for(int i=0; i < frameData.mf.NUM_OF_WORKERS; ++i)
		{
			if(frameData.cows[3*i].stallNum.getText().trim().length() !=0)
			{
				int numOfCows = Integer.parseInt( frameData.workerNumOfCows[i].getText() );

				Time_elapsed temp = new Time_elapsed();
				int firstPLTinSeconds = temp.stringToSeconds(frameData.cows[3*i].label_PLT.getText());
				int lastPLTinSeconds = temp.stringToSeconds(frameData.cows[(3*i) +2].label_PLT.getText());
				int percentSuccess, PLTsuccess=0;
				double PLTinSeconds = firstPLTinSeconds;
				double PLTstep = ((double)lastPLTinSeconds - firstPLTinSeconds ) / (numOfCows-1);
				for(int j=0; j < numOfCows; j++)
				{
					MyPoint mp = new MyPoint(i, (int)PLTinSeconds);
					
					double PLTinSecondsRoundedToTenth = Math.round(PLTinSeconds* 10.0)/10.0;
					if(PLTinSecondsRoundedToTenth >= frameData.inputData.lowLimit_PLT &&
							PLTinSecondsRoundedToTenth <= frameData.inputData.highLimit_PLT)
					{
						++PLTsuccess;
						mp.setWithInLimit();
					}
					// The offset is -7 times the label length, which is -7 for "F".
					if(j==0){mp.setStallNum("F"); mp.setWidthSpacing( -7*mp.stallNum.length() );}
					if(j== numOfCows - 1){mp.setStallNum("L"); mp.setWidthSpacing(4);}
					
					cowPLTs.add(mp);
					PLTinSeconds += PLTstep;
				}
				percentSuccess = (100 * PLTsuccess)/numOfCows; 
				MyPercentString mps = new MyPercentString(i, (percentSuccess + "%"));
				percentSuccessList.add(mps);
				
			}
			
		}

		
	}
	
	class MyGraph extends JPanel
	{
		public MyGraph()
		{
			
		}
		
		/**
		 * Painting delegates to drawGraph so that the on-screen graph and the saved file match.
		 */
		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			Graphics2D g2 = (Graphics2D) g;
			drawGraph(g2);
			
		}
	}
	
	public void drawGraph(Graphics2D g2)
	{
		// Scaling by 1.5 maps the 300x300 layout onto the 450x450 area.
		g2.scale(1.5, 1.5);

		g2.setColor(Color.WHITE);
		g2.fillRect(0,0,300,300);
		int xSpace_Position = 25;
		
		g2.setColor(Color.BLACK);
		g2.drawString(fileName, 10, 15);
		g2.drawString(("Pos " + (positionNum+1) + " : " +
							frameData.inputData.workerName[positionNum]),10,30);
		
		g2.drawString("Percent Within Specified Range", 80, 295);
		// The rotation writes the vertical axis label; the following rotate restores the
		// transform.
		g2.rotate(-Math.PI/2);
		g2.drawString("Prep Lag (seconds)", -190, 10);
		g2.rotate(Math.PI/2);

		int translateRight=45;
		for(int i=0; i < percentSuccessList.size(); ++i)
		{
			// Labels alternate between rows 265 and 280 so that neighbours 25 units apart do not
			// overlap.
			if(i%2==0)
			{
				g2.drawString(percentSuccessList.get(i).percentString, 
						translateRight + (percentSuccessList.get(i).sessionNum * xSpace_Position), 265);
			}
			else
			{
				g2.drawString(percentSuccessList.get(i).percentString, 
						translateRight + (percentSuccessList.get(i).sessionNum * xSpace_Position), 280);
			}
		}
		
		for(int i=30; i <= 180; i+=30)
		{
			// The y-axis labels and the RED/BLACK marks line up because 250-i is where the tick at
			// i lands after the flip; the +5 shifts the text baseline.
			g2.drawString(Integer.toString(i), 15, 250-i+5);
		}
		
		// Move the origin to the bottom-left of the plot area with y pointing up
		g2.translate(translateRight, 250);
		// After the flip, y equals seconds directly, so no text is drawn past this point because
		// it would appear mirrored.
		g2.scale(1, -1);

		g2.setColor(Color.BLACK);
		g2.drawLine(0, 0, 0, 210);
		g2.drawLine(0, 0, 250, 0);
		for(int i=30; i <= 180; i+=30)
		{
			g2.drawLine(-5, i, 5, i);
		}
	
		g2.setColor(Color.RED);
		g2.drawLine(0, frameData.inputData.lowLimit_PLT, 250, frameData.inputData.lowLimit_PLT);
		g2.drawLine(0, frameData.inputData.highLimit_PLT, 250, frameData.inputData.highLimit_PLT);	
		
		int xOffsetFirstSession = 15;
		
		g2.setColor(Color.BLACK);
		// Every point is drawn black, then middle points yellow, last points blue and first points
		// green; the later colour wins. For example, session 0 lands at x=10 and session 1 at
		// x=35.
		for(MyPoint p : cowPLTs)
		{			
			g2.fillOval((1+p.x)*xSpace_Position - xOffsetFirstSession, p.y - 2, 4, 4);
		}		
		g2.setColor(Color.YELLOW);
		for(MyPoint p : cowPLTs)
		{
			if(p.middleCow){g2.fillOval((1+p.x)*xSpace_Position - xOffsetFirstSession, p.y - 2, 4, 4);}
		}
		g2.setColor(Color.BLUE);
		for(MyPoint p : cowPLTs)
		{
			if(p.lastCow){g2.fillOval((1+p.x)*xSpace_Position - xOffsetFirstSession, p.y - 2, 4, 4);}
		}
		g2.setColor(Color.GREEN);
		for(MyPoint p : cowPLTs)
		{
			if(p.firstCow){g2.fillOval((1+p.x)*xSpace_Position - xOffsetFirstSession, p.y - 2, 4, 4);}
		}

		
	}
	
	/**
	 * The flags mark which points come from measured cows, and the draw order uses them for
	 * colour.
	 */
	class MyPoint
	{
		public int x, y;
		public boolean withIn;
		public String stallNum;
		public int widthSpacing;
		public boolean firstCow, lastCow, middleCow;
		
		public MyPoint(int xP, int yP)
		{
			x = xP;
			y = yP;
			withIn = false;
			stallNum = "";
			firstCow = false;
			lastCow = false;
			middleCow = false;
		}
		
		public void setWithInLimit() {withIn = true; }
		public void setStallNum(String s) { stallNum = s; }
		public void setWidthSpacing(int i){ widthSpacing = i; }
		public void setFirstCow(){ firstCow = true; }
		public void setLastCow(){ lastCow = true; }
		public void setMiddleCow(){ middleCow = true; }
	}
	
	/**
	 * Pairs a session index with its percent label, which drawGraph places under that column.
	 */
	class MyPercentString
	{
		public int sessionNum;
		public String percentString;
		
		public MyPercentString(int sN, String pS)
		{
			sessionNum = sN;
			percentString = pS;
		}
	}
	
}
