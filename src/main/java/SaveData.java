import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JOptionPane;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.DateFormats;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class SaveData {
	MainFrame mf;

	/**
	 * constructor
	 * 
	 * @param mainFrame
	 *            grants access to the FrameClass data
	 */
	SaveData(MainFrame mainFrame) {
		mf = mainFrame;
	}

	/**
	 * output excel workbook with summary and all data saved by this class
	 * instance
	 * 
	 */
	public boolean saveToExcel() {
		// Stays false unless the workbook was both written and closed; both catch paths leave it
		// false.
		boolean succesfulSave = false;

		// make sure results updated
		int i;
		// Sessions whose all-units-on text is still empty get their results recalculated first,
		// because every sheet below copies from those labels' text.
		for (i = 0; i < mf.indexOfNextFrame; i++) {
			if (mf.fc[i].timeUntilAllUnitsOn.getText().length() == 0) {
				System.out.println("Called updateResults on session " + (i + 1));
				mf.fc[i].updateResultsAvgPasstimePanel();
			}
		}

		WritableWorkbook workbook = null;
		try {
			// create and save the workbook
			String filename = createFileName();
			filename += ".xls";

			WorkbookSettings ws = new WorkbookSettings();
			// Fixed English locale for the workbook, independent of the machine's default.
			ws.setLocale(new Locale("en", "EN"));
			workbook = Workbook.createWorkbook(new File(filename), ws);

			// save summary page
			WritableSheet s = workbook.createSheet("Summary", 0);
			writeSummarySheet(s);

			// save data page for each session
			for (i = 0; i < mf.indexOfNextFrame; i++) {
				// Sheet indexes run Summary at 0, one sheet per session at 1..n, then n+1, n+2 and
				// n+3 for the last three; e.g. two sessions give indexes 0 through 5.
				s = workbook.createSheet("SN "
						+ mf.fc[i].sessionNumber, i + 1);
				writeDataSheet(s, mf.fc[i]);
			}

			// save PLT by parlor position page
			s = workbook.createSheet("ParlorPosition", mf.indexOfNextFrame + 1);
			writeParlorPositionSheet(s);

			// save PLT by worker page
			s = workbook.createSheet("WorkerName", mf.indexOfNextFrame + 2);
			writeWorkerNameSheet(s);

			// create cover/info page
			s = workbook.createSheet("info", mf.indexOfNextFrame + 3);
			writeCoverSheet(s);

			// Nothing reaches the file until write(). close() follows it; after a failure the
			// finally block closes the workbook instead, so the file is not left open.
			workbook.write();
			workbook.close();

			System.out.println("Data saved");

			succesfulSave = true;

		} catch (IOException e) {
			// An IOException is reported to the user as a file still open elsewhere. Either
			// failure puts its stack trace on the first session's error panel and mails it, which
			// needs at least one session.
			JOptionPane
					.showMessageDialog(
							null,
							"OutPut Error:\nUnable to save\nIf you opened a previously saved\nspreadsheet of this session,\nyou must close the spreadsheet\nbefore you can save.");
			StringWriter w = new StringWriter();
			e.printStackTrace(new PrintWriter(w));
			mf.fc[0].error_TA.setText(w.toString());
			// display error panel, and send error to home email
			mf.fc[0].pError.setVisible(true);
			mf.fc[0].sendHomeEmail("Error");
		} catch (WriteException e) {
			StringWriter w = new StringWriter();
			e.printStackTrace(new PrintWriter(w));
			mf.fc[0].error_TA.setText(w.toString());
			// display error panel, and send error to home email
			mf.fc[0].pError.setVisible(true);
			mf.fc[0].sendHomeEmail("Error");
		} finally {
			if (!succesfulSave && workbook != null)
				try { workbook.close(); } catch (Exception e) {}
		}
		return succesfulSave;
	}

	public String createFileName() {
		// The name is the trimmed farm name, or ParlorMeter when blank, plus the first session's
		// start time as yyyy-MM-dd-HHmm. Two saves with the same farm and start minute give the
		// same file name.
		String filename = mf.fc[0].farmName_TF.getText().trim();
		if (filename.trim().length() == 0)
			filename = "ParlorMeter";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HHmm");
		String dateStamp = formatter.format(new Date(
				mf.fc[0].startTime.getTimeInMillis()));
		filename += " " + dateStamp;
		return filename;
	}

	/**
	 * write the summary page
	 * 
	 * @param s
	 *            WriteableSheet to write to
	 * @throws WriteException
	 */
	private void writeSummarySheet(WritableSheet s) throws WriteException {
		// Layout is column 0 session number, 1 cow1 to stall, 2 wasted time, 3–10 first/last prep
		// lag for four positions, 11–13 side times and 14 notes. Rows 0–3 hold headers and goals,
		// and session i goes on row 4 + i.
		Time_elapsed temp;
		WritableFont wfb = new WritableFont(WritableFont.ARIAL, 12,
				WritableFont.BOLD);
		WritableFont wf = new WritableFont(WritableFont.ARIAL, 12,
				WritableFont.NO_BOLD);
		WritableFont wfs = new WritableFont(WritableFont.ARIAL, 10,
				WritableFont.NO_BOLD);
		WritableCellFormat cf = new WritableCellFormat(wf);
		WritableCellFormat cfb = new WritableCellFormat(wfb);
		WritableCellFormat cfs = new WritableCellFormat(wfs);
		cfs.setWrap(true);

		WritableCellFormat timeFormat = new WritableCellFormat(DateFormats.FORMAT10);
		timeFormat.setFont(wf);
		Label label;
		int i, j;
		int time;
		Date d;

		// write title
		label = new Label(0, 0, mf.fc[0].farmName_TF.getText(), cfb);
		s.addCell(label);

		// write first headers
		s.setColumnView(0, 13);
		Label text = new Label(0, 2, "sideNum", cf);
		s.addCell(text);
		text = new Label(0, 3, "--Goals--", cfb); // goals
		s.addCell(text);
		s.setColumnView(1, 14);
		text = new Label(1, 2, "Cow1 to stall", cf);
		s.addCell(text);
		text = new Label(1, 3, "one sec. per stall passed", cfs); // goal
		s.addCell(text);
		s.setColumnView(2, 13);
		text = new Label(2, 2, "wasted time", cf);
		s.addCell(text);
		text = new Label(2, 3, "0:00", cfb); // goal
		s.addCell(text);
		String[] pos = { "Pos 1", "Pos 2", "Pos 3", "Pos 4" };
		for (i = 0; i < 4; i++) {
			text = new Label(3 + i * 2, 0, pos[i], cf);
			s.addCell(text);
			text = new Label(3 + i * 2, 1, "first", cf);
			s.addCell(text);
			text = new Label(3 + i * 2 + 1, 1, "last", cf);
			s.addCell(text);
			// goal time
			text = new Label(3 + i * 2, 2, "prep lag", cf);
			s.addCell(text);
			text = new Label(3 + i * 2 + 1, 2, "prep lag", cf);
			s.addCell(text);
			text = new Label(3 + i * 2, 3, "1:30", cfb); // goals
			s.addCell(text);
			text = new Label(3 + i * 2 + 1, 3, "1:30", cfb);
			s.addCell(text);
		}
		String[] labels = { "all units on", "Last unitOff", "turn time" };
		String[] goals = { "4:00", "6:00", "12:00" };
		for (i = 0; i < 3; i++) {
			s.setColumnView(11 + i, 11);
			text = new Label(11 + i, 2, labels[i], cf);
			s.addCell(text);
			text = new Label(11 + i, 3, goals[i], cfb);
			s.addCell(text);
		}
		label = new Label(12, 0, mf.fc[0].sessionTime_L.getText(), cfb);
		s.addCell(label);

		// write data by session
		int startrow = 4;
		for (i = 0; i < mf.indexOfNextFrame; i++) {
			// sideNum
			jxl.write.Number number;
			number = new jxl.write.Number(0, startrow + i, mf.fc[i].sessionNumber, cf);
			s.addCell(number);

			// cow 1 to stall, least time optimal
			temp = new Time_elapsed();
			time = temp.stringToSeconds(mf.fc[i].cow1toStall_L.getText());
			d = new Date();
			if (time != -1) {
				// Seconds are scaled to milliseconds for the Date, e.g. 90 s becomes 90000 ms. A
				// result of -1 means blank or unparsed text, and the cell is then left empty.
				d.setTime(time * 1000);
				DateTime dateCell = new DateTime(1, startrow + i, d,
						timeFormat, true);
				s.addCell(dateCell);
			}

			// total wasted time
			int sec1 = temp.stringToSeconds(mf.fc[i].cows[0].label_TUP
					.getText());
			int sec2 = temp.stringToSeconds(mf.fc[i].cow1toStall_L.getText());
			if ((sec1 != -1) && (sec2 != -1)) {
				// Wasted time is cow 0's time to prep minus cow1 to stall, e.g. 2:10 and 1:40 give
				// 30 s. It is written only when both texts parse.
				d.setTime((sec1 - sec2) * 1000);
				DateTime dateCell = new DateTime(2, startrow + i, d,
						timeFormat, true);
				s.addCell(dateCell);
			}

			// One pass per parlor position. Each position owns three cow slots, and only the first
			// (j*3) and last (j*3+2) are reported, into columns 3+2j and 4+2j. With four positions
			// that fills columns 3–10 under the four position headers.
			j = 0;
			int column = 3;
			// prep lag times
			while (j < mf.NUM_OF_WORKERS) {
				// Prep lag counts only for slots whose unit went on.
				if (mf.fc[i].cows[j * 3].unitOn) {
					sec1 = temp.stringToSeconds(mf.fc[i].cows[j * 3].label_PLT
							.getText());
					if (sec1 != -1) {
						d.setTime(sec1 * 1000);
						DateTime dateCell = new DateTime(column + 2 * j,
								startrow + i, d, timeFormat, true);
						s.addCell(dateCell);
					}
				}
				if (mf.fc[i].cows[j * 3 + 2].unitOn) {
					sec2 = temp.stringToSeconds(mf.fc[i].cows[j * 3 + 2].label_PLT
							.getText());
					if (sec2 != -1) {
						d.setTime(sec2 * 1000);
						DateTime dateCell = new DateTime(column + 2 * j + 1,
								startrow + i, d, timeFormat, true);
						s.addCell(dateCell);
					}
				}
				j++;
			}

			// times of each side
			time = temp.stringToSeconds(mf.fc[i].timeUntilAllUnitsOn.getText());
			if (time != -1) {
				d.setTime(time * 1000);
				DateTime dateCell = new DateTime(11, startrow + i, d,
						timeFormat, true);
				s.addCell(dateCell);
			}
			time = temp.stringToSeconds(mf.fc[i].lastUnitOff_L.getText());
			if (time != -1) {
				d.setTime(time * 1000);
				DateTime dateCell = new DateTime(12, startrow + i, d,
						timeFormat, true);
				s.addCell(dateCell);
			}
			time = temp.stringToSeconds(mf.fc[i].allCowsOut_L.getText());
			if (time != -1) {
				d.setTime(time * 1000);
				DateTime dateCell = new DateTime(13, startrow + i, d,
						timeFormat, true);
				s.addCell(dateCell);
			}
			// sideNotes
			label = new Label(14, startrow + i, mf.fc[i].sessionNotes_TA
					.getText(), cf);
			s.addCell(label);
		}

		// Notes on parlor and milking routine.
		text = new Label(0, startrow + mf.indexOfNextFrame + 1,
				"Parlor details and milking routine", cfb);
		s.addCell(text);
		label = new Label(0, startrow + mf.indexOfNextFrame + 2,
				mf.fc[0].process_TA.getText(), cf);
		s.addCell(label);

	}

	/**
	 * writes data onto one page, 1 per sheet instance
	 * 
	 * @param s
	 *            * the sheet to write on
	 * @param fc
	 *            instance of FrameClass
	 */
	private void writeDataSheet(WritableSheet s, FrameClass fc)
			throws WriteException {
		// formating writetable
		WritableFont wf = new WritableFont(WritableFont.ARIAL, 12,
				WritableFont.BOLD);
		WritableCellFormat cf = new WritableCellFormat(wf);
		WritableCellFormat cfw = new WritableCellFormat(wf);
		cfw.setWrap(true);
		Label label;

		// write title
		Label text = new Label(0, 0, "sideNumber", cf);
		s.addCell(text);
		jxl.write.Number number;
		number = new jxl.write.Number(0, 1, fc.sessionNumber, cf);
		s.addCell(number);
		text = new Label(5, 0, "Time of side", cf);
		s.addCell(text);
		label = new Label(5, 1, fc.sessionTime_L.getText(), cf);
		s.addCell(label);
		text = new Label(9, 0, "Farm Name", cf);
		s.addCell(text);
		label = new Label(9, 1, fc.farmName_TF.getText());
		s.addCell(label);

		// write second headers of columns
		text = new Label(1, 2, "Worker Name", cfw);
		s.addCell(text);
		text = new Label(3, 2, "stall Numb", cfw);
		s.addCell(text);
		text = new Label(4, 2, "time to prep", cfw);
		s.addCell(text);
		text = new Label(5, 2, "prep lag time", cfw);
		s.addCell(text);
		text = new Label(6, 2, "lacto cordr", cf);
		s.addCell(text);

		// write worker names and cow stall numbers
		int i;
		// Cow slot i sits on row 3 + i. The worker name for position i goes on row 4 + i*3, level
		// with the middle of its three slots, e.g. position 1 on row 7.
		for (i = 0; i < mf.NUM_OF_WORKERS; i++) {
			label = new Label(1, 4 + i * 3, fc.workerName_TF[i].getText()
					.trim(), cf);
			s.addCell(label);
		}
		for (i = 0; i < mf.NUMSTALLS; i++) {
			// stall numbers from cowslot
			label = new Label(3, 3 + i, fc.cows[i].stallNum.getText().trim(), cf);
			s.addCell(label);

			// time to prep
			label = new Label(4, 3 + i, fc.cows[i].label_TUP.getText());
			s.addCell(label);

			// prep lag time
			if (fc.cows[i].unitOn == true) {
				label = new Label(5, 3 + i, fc.cows[i].label_PLT.getText());
				s.addCell(label);
			}
		}

		// write lacto corder times for the middle stall of each position
		int j2 = 1;
		// Slots 1, 4, 7 and so on are the middle slot of each position, and row 3 + j2 matches
		// that slot's row above. A time is written only when the slot has a stall number and its
		// unit went on.
		for (j2 = 1; j2 < mf.NUMSTALLS; j2 = j2 + 3) {
			if ((fc.cows[j2].stallNum.getText().trim().length() != 0)
					&& (fc.cows[j2].unitOn == true)) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"MM/dd/yy HH:mm");
				String formatedTime = formatter.format(new Date(
						fc.cows[j2].prepLagTime.getTimeInMillis()));
				label = new Label(6, 3 + j2, formatedTime);
				s.addCell(label);
			}
		}

		// write average 1st and 2nd pass times
		text = new Label(9, 2, "Num of cows", cfw);
		s.addCell(text);
		text = new Label(10, 2, "avg time for 1st pass", cfw);
		s.setColumnView(10, 15);
		s.addCell(text);
		text = new Label(11, 2, "avg time for 2nd pass", cfw);
		s.setColumnView(11, 15);
		s.addCell(text);
		// The per-worker figures use the same rows as the worker names in column 1.
		for (i = 0; i < mf.NUM_OF_WORKERS; i++) {
			label = new Label(8, 4 + i * 3, fc.workerName_TF[i].getText().trim(), cf);
			s.addCell(label);
			label = new Label(9, 4 + i * 3, fc.workerNumOfCows[i].getText());
			s.addCell(label);
			label = new Label(10, 4 + i * 3, fc.workerAvgTimePass1[i].getText());
			s.addCell(label);
			label = new Label(11, 4 + i * 3, fc.workerAvgTimePass2[i].getText());
			s.addCell(label);
		}

		// write cow1 to stall, stall from stallbox0 to stall time on
		text = new Label(0, 16, "Cow1 to stall", cf);
		s.addCell(text);
		// least time optimal
		label = new Label(0, 17, fc.cow1toStall_L.getText());
		s.addCell(label);
		text = new Label(2, 16, "Cow1 to stall until Cow1 prep", cf);
		s.addCell(text);
		Time_elapsed temp = new Time_elapsed();
		int sec1 = temp.stringToSeconds(fc.cows[0].label_TUP.getText());
		int sec2 = temp.stringToSeconds(fc.cow1toStall_L.getText());
		// Shows Secs: followed by time to prep minus cow1 to stall, or just Secs: when either text
		// is blank or unparsed.
		String sec = "Secs: ";
		if ((sec1 != -1) && (sec2 != -1)) {
			sec += sec1 - sec2;
		}
		label = new Label(2, 17, sec);
		s.addCell(label);
		// write times of each milking from first stall on to last stall off
		text = new Label(6, 16, "All units on", cf);
		s.addCell(text);
		label = new Label(6, 17, fc.timeUntilAllUnitsOn.getText());
		s.addCell(label);
		text = new Label(9, 16, "Last unit off", cf);
		s.addCell(text);
		label = new Label(9, 17, fc.lastUnitOff_L.getText());
		s.addCell(label);
		text = new Label(11, 16, "Turn time", cf);
		s.addCell(text);
		label = new Label(11, 17, fc.allCowsOut_L.getText());
		s.addCell(label);

		// write notes on how the parlor is set, pressure amount on filter,
		// milking routine, etc.
		text = new Label(0, 18, "Parlor details and milking routine", cf);
		s.addCell(text);
		label = new Label(0, 19, fc.process_TA.getText());
		s.addCell(label);
		// write any notes takeing during session, and
		// cow list with stall numbers (+anything else cow specific)
		text = new Label(0, 20, "side Notes", cf);
		s.addCell(text);
		label = new Label(0, 21, fc.sessionNotes_TA.getText());
		s.addCell(label);

	}

	/**
	 * write cover/info page
	 * 
	 * @param s
	 *            * the page to write on
	 */
	private static void writeCoverSheet(WritableSheet s) throws WriteException {
		WritableFont wf = new WritableFont(WritableFont.ARIAL, 14,
				WritableFont.BOLD);
		WritableCellFormat cf = new WritableCellFormat(wf);
		Label label;

		// Fixed text only. C4 in the instructions is column 2, row 3, the first position heading
		// on the ParlorPosition and WorkerName sheets.
		label = new Label(1, 1, "Parlor Meter", cf);
		s.addCell(label);
		label = new Label(1, 2, "Created by Acme Dairy Tools", cf);
		s.addCell(label);
		label = new Label(1, 3, "For more information contact support@acme.example", cf);
		s.addCell(label);
		label = new Label(1, 5,
				"To graph prep lag time, highlight the cells from ", cf);
		s.addCell(label);
		label = new Label(1, 6,
				"the top left C4 to the botom right on the ParlorPosition or WorkerName ",
				cf);
		s.addCell(label);
		label = new Label(1, 7,
				"tab.  Then create a line graph (option1 works well).", cf);
		s.addCell(label);
		label = new Label(1, 9,
				"Data from the summary page can be graphed nicely by", cf);
		s.addCell(label);
		label = new Label(1, 10,
				"highlighting data and creating a bar graph.", cf);
		s.addCell(label);
	}

	/**
	 * write a page with prep lag times organized by parlor position
	 * 
	 * @param s
	 *            * the page to write on
	 */
	private void writeParlorPositionSheet(WritableSheet s) throws WriteException {
		WritableFont wf = new WritableFont(WritableFont.ARIAL, 14,
				WritableFont.BOLD);
		WritableCellFormat cf = new WritableCellFormat(wf);
		s.setColumnView(0, 25);
		Label label;

		// set title
		label = new Label(0, 2, "side Number", cf);
		s.addCell(label);
		label = new Label(2, 0,
				"Prep Lag Time for different positions in the parlor (ex. front/back/middle), ", cf);
		s.addCell(label);
		label = new Label(2, 1,
				"regardless of which milker was in that position.* (in seconds)", cf);
		s.addCell(label);
		label = new Label(6, 2, "*The WorkerName and ParlorPosition tab only");
		s.addCell(label);
		label = new Label(6, 3, "differ if workers switch spots.");
		s.addCell(label);

		// set side numbers column
		for (int i = 0; i < mf.indexOfNextFrame; i++) {
			jxl.write.Number number;
			number = new jxl.write.Number(0, 4 + 3 * i, mf.fc[i].sessionNumber, cf);
			s.addCell(number);
		}

		// for each parlor position, record data for all sides
		int pos; // position in parlor
		int i; // side number
		int row; // row to write a side's data... changes
		// Position pos goes in column pos + 2, and values are plain seconds, not time cells.
		for (pos = 0; pos < mf.NUM_OF_WORKERS; pos++) {
			s.setColumnView(pos + 2, 15);
			// write title
			label = new Label(pos + 2, 3, "Pos " + (pos + 1), cf);
			s.addCell(label);

			// Row restarts for each position so every column lines up with the session numbers.
			row = 4;
			// for every side, write this position's prep lag time
			for (i = 0; i < mf.indexOfNextFrame; i++) {
				Time_elapsed temp = new Time_elapsed();
				// first unit
				if (mf.fc[i].cows[pos * 3].unitOn) {
					int plt1 = temp
							.stringToSeconds(mf.fc[i].cows[pos * 3].label_PLT
									.getText());
					if (plt1 != -1) {
						jxl.write.Number number = new jxl.write.Number(pos + 2,
								row, plt1);
						s.addCell(number);
					}
				}

				// last unit
				if (mf.fc[i].cows[pos * 3 + 2].unitOn) {
					int plt2 = temp.stringToSeconds(mf.fc[i].cows[pos * 3 + 2].label_PLT
									.getText());
					if (plt2 != -1) {
						jxl.write.Number number = new jxl.write.Number(pos + 2,
								row + 1, plt2);
						s.addCell(number);
					}
				}
				row = row + 3;
			}
		}
	}

	/**
	 * writes a page that records prep lag times for each worker using his/her
	 * name.
	 * 
	 * @param s
	 *            * to write pg on
	 */
	private void writeWorkerNameSheet(WritableSheet s) throws WriteException {
		// label formatting
		WritableFont wf = new WritableFont(WritableFont.ARIAL, 14,
				WritableFont.BOLD);
		WritableCellFormat cf = new WritableCellFormat(wf);
		s.setColumnView(0, 25);
		Label label;

		// set title
		label = new Label(0, 2, "side Number", cf);
		s.addCell(label);
		label = new Label(2, 0,
				"Prep Lag Time for each milker, regardless of his/her position in the parlor*",
				cf);
		s.addCell(label);
		label = new Label(2, 1,
				"Names used from side1 (in seconds)", cf);
		s.addCell(label);

		label = new Label(6, 2, "*The WorkerName and ParlorPosition tab only");
		s.addCell(label);
		label = new Label(6, 3, "differ if workers switch spots.");
		s.addCell(label);

		// set side numbers column
		int i; // side number
		for (i = 0; i < mf.indexOfNextFrame; i++) {
			jxl.write.Number number;
			number = new jxl.write.Number(0, 4 + 3 * i, mf.fc[i].sessionNumber, cf);
			s.addCell(number);
		}

		// for each worker name name in the master frameClass, record time in
		// row for each side
		String name; // name of worker being recorded
		int pos; // position in parlor
		int row; // row to write a side's data...
		int j; // name position in master frame's list
		int workerNamePos; // name position in current side
		// Columns follow the first session's worker names. A session's data lands in a column only
		// if it has a worker with the same trimmed name, wherever that worker stood.
		for (pos = 0; pos < mf.NUM_OF_WORKERS; pos++) {
			s.setColumnView(pos + 2, 15);
			// write title
			label = new Label(pos + 2, 3, mf.fc[0].workerName_TF[pos].getText(), cf);
			s.addCell(label);

			// skip any empty names
			name = mf.fc[0].workerName_TF[pos].getText().trim();
			// A blank name still gets its column heading but no data.
			if (name.length() != 0) {
				row = 4;

				// for every side
				for (i = 0; i < mf.indexOfNextFrame; i++) {
					workerNamePos = -1;
					// check to see if worker names matches someone in the side
					for (j = 0; j < mf.NUM_OF_WORKERS; j++) {
						if (name.equals(mf.fc[i].workerName_TF[j].getText().trim())) {
							workerNamePos = j;
						}
					}
					if (workerNamePos != -1) {
						// write the prep lag time
						Time_elapsed temp = new Time_elapsed();
						// first stall check
						if (mf.fc[i].cows[workerNamePos * 3].unitOn) {
							int plt1 = temp.stringToSeconds(mf.fc[i].cows[workerNamePos * 3].label_PLT
											.getText());
							if (plt1 != -1) {
								jxl.write.Number number = new jxl.write.Number(
										pos + 2, row, plt1);
								s.addCell(number);
							}
						}
						// last stall check
						if (mf.fc[i].cows[workerNamePos * 3 + 2].unitOn) {
							int plt2 = temp.stringToSeconds(mf.fc[i].cows[workerNamePos * 3 + 2].label_PLT
											.getText());
							if (plt2 != -1) {
								jxl.write.Number number = new jxl.write.Number(
										pos + 2, row + 1, plt2);
								s.addCell(number);
							}
						}
						row = row + 3;
					} else {
						// don't write anything if worker name not in side, but
						// keep same row numbers for later workName, in case
						// next side does have name
						row = row + 3;
					}
				}
			}
		}
	}
}
