/*
 * Exports every recorded milking session held by the MainFrame into one Excel .xls workbook
 * through the jxl library. saveToExcel first makes sure each session's results are computed,
 * builds the file name from the first session, then writes the Summary sheet, one data sheet per
 * session in mf.fc from index 0 up to indexOfNextFrame, the ParlorPosition sheet, the WorkerName
 * sheet and the info sheet, in that order. The sheet writers only read the session frames' text
 * fields and unitOn flags, parsing times with Time_elapsed.stringToSeconds and skipping a cell
 * whenever that returns -1. Cows are grouped three per worker position, with index 3*j read as the
 * first cow and 3*j+2 as the last cow of position j. The workbook is written and closed at the end
 * of the try block, and the finally block closes it when the save fails.
 */
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JOptionPane;

import jxl.Cell;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.CellFormat;
import jxl.format.Colour;
import jxl.write.DateFormats;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class SaveData2 
{  
    /**
     * Source of all exported data: the session array fc, the session count indexOfNextFrame and
     * the NUM_OF_WORKERS and NUMSTALLS sizes that every writer loops over.
     */
    MainFrame mf;
    SaveData2(MainFrame mainf) { mf = mainf; }    
    
    /**
     * Returns the base name without extension: the trimmed farm name of the first session, or
     * "ParlorMeter" when that is blank, then a space and the first session's start time stamped as
     * year-month-day-hourminute.
     */
    public String createFileName() 
    {
        // create filename
        String filename = mf.fc[0].farmName_TF.getText().trim();
        // The check is on trimmed text, so a farm name made only of spaces also falls back to the
        // default.
        if (filename.trim().length() == 0) { filename = "ParlorMeter"; }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HHmm");
        // Only the first session's start time is used, so two saves of the same sessions within
        // one minute produce the same path.
        String dateStamp = formatter.format(new Date(mf.fc[0].startTime.getTimeInMillis()));
        filename = filename + " " + dateStamp;
        return filename;
    }   
    
    /**
     * Returns true only after write and close both succeed; on an IOException or WriteException it
     * shows the stack trace in the first session's error panel, calls sendHomeEmail("Error") and
     * returns false.
     */
    public boolean saveToExcel()
    {
        boolean succesfulSave = false;
        // update results on every session where this hasn't been done yet
        for(int i = 0; i < mf.indexOfNextFrame; i++)
            if( mf.fc[i].timeUntilAllUnitsOn.getText().length() == 0)
            {
                // An empty all-units-on label is taken to mean updateResultsAvgPasstimePanel has
                // not run for that session; running it first fills the labels the summary and data
                // sheets read below.
                System.out.println("Called updateResults on session " + (i + 1));
                mf.fc[i].updateResultsAvgPasstimePanel();
            }
        
        // Declared outside the try so the finally block can still close a workbook that was
        // created before an exception.
        WritableWorkbook workbook = null;
        try // create workbook
        {
            String filename = createFileName();
            filename = filename + ".xls";

            // Create a workbook and set the locale
            WorkbookSettings ws = new WorkbookSettings();
            ws.setLocale(new Locale("en", "EN"));
            workbook = Workbook.createWorkbook(new File(filename), ws);        
            // These calls redefine the workbook's palette entries, so every background below that
            // names one of these Colour constants shows the RGB value set here instead of the jxl
            // default.
            workbook.setColourRGB(Colour.LIGHT_BLUE, 46, 117, 182);
            workbook.setColourRGB(Colour.LIGHT_TURQUOISE, 188, 214, 238);
            workbook.setColourRGB(Colour.LIGHT_TURQUOISE2, 222, 235, 246);
            workbook.setColourRGB(Colour.GREEN, 169, 209, 141);
            workbook.setColourRGB(Colour.LIGHT_GREEN, 197, 224, 178);
            workbook.setColourRGB(Colour.GRAY_80, 216, 216, 216);
            workbook.setColourRGB(Colour.GRAY_25, 242, 242, 242);
                        
            // create summary sheet
            WritableSheet s = workbook.createSheet("Summary", 0);
            // The summary takes sheet index 0, so it opens first in the saved file.
            writeSummarySheet(s);   
            // create data files
            for(int i = 0; i < mf.indexOfNextFrame; i++)
            {
                // Session sheets take indexes 1 to n and the last three sheets follow them; with 3
                // sessions, ParlorPosition, WorkerName and info get indexes 4, 5 and 6.
                s = workbook.createSheet("SN " + mf.fc[i].sessionNumber, i+1);         
                writeDataSheet(s, mf.fc[i]);   
            } 

            // create ParlorPosition sheet
            s = workbook.createSheet("ParlorPosition", mf.indexOfNextFrame+1);
            writeParlorPositionSheet(s);

            // create WorkerName sheet
            s = workbook.createSheet("WorkerName", mf.indexOfNextFrame+2);
            writeWorkerNameSheet(s);

            // create info sheet
            s = workbook.createSheet("info", mf.indexOfNextFrame+3);
            writeCoverSheet(s);         
            
            // The file on disk is only complete after write followed by close; succesfulSave is
            // set after both, so the finally block skips a second close.
            workbook.write();
            workbook.close();     
            System.out.println("Data saved");
            succesfulSave = true;
            return succesfulSave;
        } 
        catch (IOException e) 
        { 
            // The dialog is shown only for IOException, the case the message ties to the file
            // already being open in another program.
            JOptionPane.showMessageDialog(null, "OutPut Error:\nUnable to save\nIf you opened a previously saved\nspreadsheet of this session,\nyou must close the spreadsheet\nbefore you can save.");
            StringWriter w = new StringWriter();
            e.printStackTrace(new PrintWriter(w));
            // Both catch blocks report through the first session's frame, whichever session was
            // being written when the error occurred.
            mf.fc[0].error_TA.setText(w.toString()); 
            mf.fc[0].pError.setVisible(true);
            mf.fc[0].sendHomeEmail("Error"); 
        } 
        catch (WriteException e) 
        {
            StringWriter w = new StringWriter();
            e.printStackTrace(new PrintWriter(w));
            mf.fc[0].error_TA.setText(w.toString()); 
            mf.fc[0].pError.setVisible(true);
            mf.fc[0].sendHomeEmail("Error"); 
        }
        finally
        {
            // A failed save still closes the workbook, so the file is not left open.
            if (!succesfulSave && workbook != null)
                try { workbook.close(); } catch (Exception e) {}
        }
        // Reached only after one of the catch blocks, so the value is still false here.
        return succesfulSave;
    }
    
    /**
     * All cells are placed relative to column 2 and row 6: offset row 0 holds titles, rows 1 to 2
     * headings, row 3 goals, row 4 onward one row per session, followed by four filler rows and
     * the routine text. The last step reads back the title row and rows 1 to 3 and rewrites them
     * with new backgrounds, so it must stay after every other write to those rows.
     */
    private void writeSummarySheet(WritableSheet s) throws WriteException
    {        
        final int COLUMN_START = 2;
        final int ROW_START = 6;
        
        // create fonts / cell formatting
        WritableFont wfb = new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD);
        WritableFont wf = new WritableFont(WritableFont.ARIAL, 12, WritableFont.NO_BOLD);
        WritableFont wfs = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD);
	WritableCellFormat cf = new WritableCellFormat(wf);	
	WritableCellFormat cfw = new WritableCellFormat(wf);
        cfw.setWrap(true);
	WritableCellFormat cfb = new WritableCellFormat(wfb);
	WritableCellFormat cfs = new WritableCellFormat(wfs);
        cfs.setWrap(true);
        WritableCellFormat timeFormat = new WritableCellFormat(DateFormats.FORMAT10);
        timeFormat.setFont(wf);
 
        // 16 columns: side number, cow1 to stall and wasted time; the two average-pass headings;
        // eight first/last columns for four positions; and three totals at offsets 13 to 15.
        int numOfCols = 3+2+8+3; // Work over side#, std stats, and avg

        
        // Color cells in the backgroup
        for(int row = -2; row < 15; row++ )
        {  
            // Offsets -2 to 14 and -1 to 16 give absolute rows 4 to 20 and columns 1 to 18, a
            // light-blue margin around the table; later cells written at the same coordinates take
            // the place of these empty labels.
            for(int col = -1; col < numOfCols+1; col++)
            {
                WritableCellFormat cc = new WritableCellFormat(wf);
                cc.setBackground(Colour.LIGHT_BLUE);
                // A fresh format is made per cell, even though every cell in this loop gets the
                // same background.
                Label newCell = new Label(COLUMN_START + col, ROW_START + row, "", cc);
                s.addCell(newCell);
            }
        }         

        // Write farm and goals
        s.mergeCells(COLUMN_START + 0, ROW_START + 0, COLUMN_START + 2, ROW_START + 0);
        // The first session's farm name is the sheet title, merged across offsets 0 to 2 of the
        // title row.
        Label label = new Label(COLUMN_START + 0, ROW_START + 0, mf.fc[0].farmName_TF.getText(), cfb);
        s.addCell(label);
        
        s.setColumnView(COLUMN_START + 0, 13);
        Label text = new Label(COLUMN_START + 0, ROW_START + 2, "Side Number", cf);
        s.addCell(text);
        
        text = new Label(COLUMN_START + 0, ROW_START + 3, "--Goals--", cfb);
        s.addCell(text);
        
        s.setColumnView(COLUMN_START +1, 14);
        text = new Label(COLUMN_START + 1, ROW_START + 2, "Cow1 to stall", cf);
        s.addCell(text);
        
        text = new Label(COLUMN_START + 1, ROW_START + 3, "1 sec. per stall passed", cfs);
        s.addCell(text);
        
        // Write standard stat headings
        s.setColumnView(COLUMN_START +2, 13);
        // Each of these headings spans offset rows 1 and 2 so it lines up with the two-row
        // position headings.
        s.mergeCells(COLUMN_START +2, ROW_START +1, COLUMN_START +2, ROW_START +2);
        text = new Label(COLUMN_START + 2, ROW_START + 1, "Wasted Time", choseAlignment(cfw, Alignment.CENTRE));
        s.addCell(text);
        // Goals are written as text labels, not time cells, here and for the position and totals
        // goals below.
        text = new Label(COLUMN_START + 2, ROW_START + 3, "0:00", cfb);
        s.addCell(text);
        
        s.mergeCells(COLUMN_START +3, ROW_START +1, COLUMN_START +3, ROW_START +2);
        text = new Label(COLUMN_START + 3, ROW_START + 1, "Avg time 1st pass", choseAlignment(cfw, Alignment.CENTRE));
        s.addCell(text);
        
        s.mergeCells(COLUMN_START +4, ROW_START +1, COLUMN_START +4, ROW_START +2);
        text = new Label(COLUMN_START +4, ROW_START + 1, "Avg time 2nd pass", choseAlignment(cfw, Alignment.CENTRE));
        s.addCell(text);
        
        // Write position stats
        String[] pos = { "Pos 1", "Pos 2", "Pos 3", "Pos 4"};
        // Position i uses offsets 5+2i for First and 6+2i for Last; for example Pos 3 (i = 2) uses
        // offsets 9 and 10, absolute columns 11 and 12.
        for(int i = 0; i < 4; i++ )
        {
            // Write position headings
            text = new Label(COLUMN_START + 5 + i*2, ROW_START + 0, pos[i], choseAlignment(cf, Alignment.CENTRE));
            // The position name sits in the title row, so the title-row recolouring at the end
            // also applies to it.
            s.addCell(text);

            text = new Label(COLUMN_START + 5 + i*2, ROW_START + 2, "First", choseAlignment(cf, Alignment.CENTRE));
            s.addCell(text);
            text = new Label(COLUMN_START + 5 + i*2 +1, ROW_START + 2, "Last", choseAlignment(cf, Alignment.CENTRE));
            s.addCell(text);   
            
            // Prep Lag is merged across the position's two columns in offset row 1, above the
            // First and Last sub-headings.
            s.mergeCells(COLUMN_START + 5 + i*2, ROW_START + 1,
                    COLUMN_START + 5 + i*2 +1, ROW_START + 1);
            text = new Label(COLUMN_START + 5 + i*2, ROW_START + 1, "Prep Lag", choseAlignment(cf, Alignment.CENTRE));
            s.addCell(text);
            
            //*** Write goals
            text = new Label(COLUMN_START + 5 + i*2, ROW_START + 3, "1:30", cfb);
            s.addCell(text);
            text = new Label(COLUMN_START + 5 + i*2 +1, ROW_START + 3, "1:30", cfb);
            s.addCell(text); 
        }
        
        // labels and goals are parallel arrays; index i goes to offset column 13+i.
        String[] labels = {"all units on", "Last unitOff", "turn time"};
        String[] goals = {"4:00","6:00","12:00"};
        for(int i=0; i<3; i++)
        {        
            s.setColumnView(COLUMN_START +13+i, 11);
            text = new Label(COLUMN_START + 13 + i, ROW_START + 2, labels[i], cf);
            s.addCell(text);
            
            //*** Write goals
            text = new Label(COLUMN_START + 13 + i, ROW_START + 3, goals[i], cfb);
            s.addCell(text);
        }
        
        // write data
        s.mergeCells(COLUMN_START + 13, ROW_START + 0,
                COLUMN_START + 15, ROW_START + 0);
        // The first session's time is shown above the totals, merged across offsets 13 to 15.
        label = new Label(COLUMN_START + 13, ROW_START + 0, mf.fc[0].sessionTime_L.getText(), choseAlignment(cfb, Alignment.CENTRE));
        s.addCell(label);           
        
        // Session i is written to offset row 4+i, so the first session lands on absolute row 10.
        int startrow = 4;
        for(int i = 0; i < mf.indexOfNextFrame; i++)
        {
            //Write session number
            jxl.write.Number number = new jxl.write.Number(COLUMN_START + 0, ROW_START + startrow + i, mf.fc[i].sessionNumber, 
                choseCorrectColor(choseAlignment(cf, Alignment.CENTRE), 0, startrow+i));
            // The colour is chosen from the offset column and offset row, so the first session
            // (row 4, column 0) gets GREEN and the second gets GRAY_80.
            s.addCell(number);      
            
            // Each parsed value is checked against -1, which the code treats as no value, leaving
            // the background cell in place.
            Time_elapsed temp = new Time_elapsed();
            int timeToStall = temp.stringToSeconds(mf.fc[i].cow1toStall_L.getText());
            // One Date is reused for every time cell of the session; setTime treats the seconds as
            // milliseconds from the epoch, and the trailing true passed to DateTime flags the
            // value as a time, which timeFormat then displays.
            Date d = new Date();
            
            //Write cow1 to stall
            if (timeToStall != -1)
            {
                // Cow1 to stall goes to offset column 1, with the row colour applied on top of
                // timeFormat.
                d.setTime( timeToStall * 1000 );
                DateTime dateCell = new DateTime(COLUMN_START + 1, ROW_START + startrow + i, d, 
                    choseCorrectColor(timeFormat, 1, startrow+i), true);
                s.addCell(dateCell);
            }
 
            //Write cow1 to stall and until cow1 prep
            int sec1 = temp.stringToSeconds(mf.fc[i].cows[0].label_TUP.getText());
            // sec2 parses the same cow1-to-stall text as timeToStall.
            int sec2 = temp.stringToSeconds(mf.fc[i].cow1toStall_L.getText());
            if( sec1 != -1 && sec2 != -1)
            {
                // Wasted time is the first cow's time until prep minus cow1 to stall; for example
                // 95 and 20 seconds give 75 seconds, written only when both parse.
                d.setTime( (sec1-sec2) * 1000 );
                DateTime dateCell = new DateTime(COLUMN_START + 2, ROW_START + startrow + i, d,
                    choseCorrectColor(timeFormat, 2, startrow+i), true);
                s.addCell(dateCell);
            }
            
            //write prep times( 1st, last )
            int column = 5;
            // Worker position j reads cows 3j and 3j+2; for example j = 1 reads cows 3 and 5 into
            // offsets 7 and 8.
            for(int j = 0; j < mf.NUM_OF_WORKERS; j++)
            {    
                // A cell is written only when that cow's unit is on and its prep lag text parses.
                if(mf.fc[i].cows[j*3].unitOn)
                {
                     sec1 = temp.stringToSeconds(mf.fc[i].cows[j*3].label_PLT.getText());
                     if( sec1 != -1)
                     {
                        d.setTime( sec1 * 1000 );
                        // These cells use timeFormat with no row colour, unlike offset columns 0
                        // to 2.
                        DateTime dateCell = new DateTime(COLUMN_START + column + 2*j, ROW_START + startrow + i, d, 
                            timeFormat, true);
                        s.addCell(dateCell); 
                     }
                }
                    
                if(mf.fc[i].cows[3*j+2].unitOn)
                {
                     sec2 = temp.stringToSeconds(mf.fc[i].cows[3*j+2].label_PLT.getText());
                     if( sec2 != -1)
                     {
                        d.setTime( sec2 * 1000 );
                        DateTime dateCell = new DateTime(COLUMN_START + column + 2*j+1, ROW_START + startrow + i, d, 
                            timeFormat, true);
                        s.addCell(dateCell);  
                     }
                }
            }
                    
            // use stringToSeconds to get value of time
            // move value of time through 24 hours (midnight)
            // with setTime into Date d
            // then write the date to the cell with formating
            int timeInSec = temp.stringToSeconds(mf.fc[i].timeUntilAllUnitsOn.getText());
            // The three totals go to offsets 13, 14 and 15 under the same -1 skip rule.
            if( timeInSec != -1)
            {   
                d.setTime(timeInSec * 1000);
                DateTime dateCell = new DateTime(COLUMN_START + 13, ROW_START + startrow + i, d, timeFormat, true);
                s.addCell(dateCell);
            } 
    
            timeInSec = temp.stringToSeconds(mf.fc[i].lastUnitOff_L.getText());
            if( timeInSec != -1)
            {   
                d.setTime(timeInSec * 1000);
                DateTime dateCell = new DateTime(COLUMN_START + 14, ROW_START + startrow + i, d, timeFormat, true);
                s.addCell(dateCell);
            }
            
            timeInSec = temp.stringToSeconds(mf.fc[i].allCowsOut_L.getText());
            if( timeInSec != -1)
            {   
                d.setTime(timeInSec * 1000);
                DateTime dateCell = new DateTime(COLUMN_START + 15, ROW_START + startrow + i, d, timeFormat, true);
                s.addCell(dateCell);
            }
            
        }
        
        // Filler rows start right after the last session; with 3 sessions they are offset rows 7
        // to 10, absolute rows 13 to 16.
        int row = startrow + mf.indexOfNextFrame;
        // Color the background rows below the data
        for(int r = row; r < row+ 4; r++ )
        {
            for(int i = 0; i < numOfCols; i++)
            { 
                // These 16 cells per row replace the light-blue margin cells at the same
                // positions.
                WritableCellFormat cc = new WritableCellFormat(wf);
                cc.setBackground(Colour.LIGHT_TURQUOISE2);
                Label newCell = new Label(COLUMN_START + i, ROW_START + r, "", cc);
                s.addCell(newCell);
                
            }
        } 
        
        // Write details and routine
        s.mergeCells(COLUMN_START + 0, ROW_START + startrow + mf.indexOfNextFrame + 1, COLUMN_START + 2, ROW_START + startrow + mf.indexOfNextFrame + 1);
        // The heading sits on the second filler row (startrow + n + 1), so it takes the place of
        // that row's turquoise cell at offset 0.
        text = new Label(COLUMN_START + 0, ROW_START + startrow + mf.indexOfNextFrame + 1, "Parlor details and milking routine", cfb);
        s.addCell(text);
        
        // Only the first session's routine text is shown on the summary.
        label = new Label(COLUMN_START + 0, ROW_START + startrow + mf.indexOfNextFrame + 2, mf.fc[0].process_TA.getText(), cf);
        s.addCell(label);
        
        
        // Scratch arrays reused row by row while the title row and rows 1 to 3 are read back and
        // rewritten.
        String[] contents = new String[numOfCols];
        CellFormat[] formats = new CellFormat[numOfCols];
        // Recolor title row
        {
            for(int i = 0; i < numOfCols; i++)
            { 
                // Each cell is read back so its text and format can be carried into a new Label
                // with a different background, since an existing format is copied and not changed
                // in place.
                Cell c = s.getCell(COLUMN_START + i, ROW_START + 0);
                contents[i] = c.getContents();
                formats[i] = c.getCellFormat();
                
                // Make a WritableCellFormat for contents
                WritableCellFormat cc;
                // A null format falls back to plain 12 pt Arial; otherwise the copy keeps bold,
                // wrap and alignment.
                if(formats[i] == null)
                { cc = new WritableCellFormat(wf); }
                else
                { cc = new WritableCellFormat(formats[i]); }  
                
                // Every cell is rewritten as a Label from its text contents; these rows hold only
                // labels at this point.
                cc.setBackground(Colour.LIGHT_TURQUOISE);
                Label newCell = new Label(COLUMN_START + i, ROW_START + 0, contents[i], cc);
                s.addCell(newCell);  
            }            
        }          
        
        // Recolor next 3 rows
        row = 1;
        // Offset rows 1 to 3 hold the headings and goals and all get the paler turquoise.
        for(int r = row; r < row + 3; r++ )
        { 
            for(int i = 0; i < numOfCols; i++)
            { 
                Cell c = s.getCell(COLUMN_START + i, ROW_START + r);
                contents[i] = c.getContents();
                formats[i] = c.getCellFormat();
                
                // Make a WritableCellFormat for contents
                WritableCellFormat cc;
                if(formats[i] == null)
                { cc = new WritableCellFormat(wf); }
                else
                { cc = new WritableCellFormat(formats[i]); }  
                
                // This replaces the light-blue margin background those heading cells carried from
                // their formats.
                cc.setBackground(Colour.LIGHT_TURQUOISE2);
                Label newCell = new Label(COLUMN_START + i, ROW_START + r, contents[i], cc);
                s.addCell(newCell);  
            }
        }           
                    
    }
    
    /**
     * Returns a copy of cf with a banded background; if setting the colour throws, it prints a
     * note and returns the copy with no new background.
     */
    private WritableCellFormat choseCorrectColor(WritableCellFormat cf, int col, int row)
    {
	// The copy keeps the caller's shared format unchanged, so each cell can carry its own
	// background.
	WritableCellFormat cc = new WritableCellFormat(cf);
	try
        {
            // The row's parity chooses green versus grey, and the column's parity chooses the
            // shade. For example, column 0 on row 6 gives GREEN.
            if( row%2 == 0 ) 
            { 
                if (col%2 == 0)
                { cc.setBackground(Colour.GREEN); }
                else
                { cc.setBackground(Colour.LIGHT_GREEN); }
            }
            else
            {
                if (col%2 == 0) 
                { cc.setBackground(Colour.GRAY_80); }
                else
                { cc.setBackground(Colour.GRAY_25); }
            } 
        }
	catch (WriteException wr){ System.out.println("Exception while choosing color"); }
	return cc;
    }
    
    private WritableCellFormat choseAlignment(WritableCellFormat cf, Alignment al)
    {
	// Same copy-then-modify pattern as choseCorrectColor; on failure the copy keeps cf's
	// alignment.
	WritableCellFormat cc = new WritableCellFormat(cf);
	try{ cc.setAlignment(al); }
	catch (WriteException wr){ System.out.println("Exception while choosing Alignment"); }
	return cc;
    }
    
    
    
    // The 4 worker and 12 parlor position entries are logged separately
    private void writeDataSheet(WritableSheet s, FrameClass fc) throws WriteException
    {
        // create fonts
	WritableFont wf = new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD);
	// Fixed layout per session: headers in rows 0 to 1, one row per stall from row 3, worker rows
	// at 4+3i, side statistics in columns 8 to 11, and totals and notes in rows 16 to 21.
	WritableCellFormat cf = new WritableCellFormat(wf);
        WritableCellFormat cfw = new WritableCellFormat(wf);
        cfw.setWrap(true);
        
        // write information 
        Label text = new Label(0, 0, "sideNumber", cf);
        s.addCell(text);
        // The session number is written as a number cell, the other header values as text.
        jxl.write.Number number = new jxl.write.Number(0, 1, fc.sessionNumber, cf);
        s.addCell(number);  
        
        text = new Label(5, 0, "Time of side", cf);
        s.addCell(text);
        Label label = new Label(5, 1, fc.sessionTime_L.getText(), cf);
        s.addCell(label); 
        
        text = new Label(9, 0, "Farm Name", cf);
        s.addCell(text);
        // No format is given, so the farm name uses the default cell format.
        label = new Label(9, 1, fc.farmName_TF.getText() );
        s.addCell(label);         
            
        // write main info        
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
        for(int i = 0; i<mf.NUM_OF_WORKERS; i++)
        {	
            // Worker i is written on row 4+3i, the row of stall 3i+1, the middle of its three
            // stalls; worker 0 sits on row 4 beside stall index 1.
            label = new Label(1, 4 + i*3, fc.workerName_TF[i].getText().trim(), cf);
            s.addCell(label);	
        }
        for(int i = 0; i<mf.NUMSTALLS; i++)
        {	
            label = new Label(3, 3 + i, fc.cows[i].stallNum.getText().trim(), cf);
            s.addCell(label);
            label = new Label(4, 3 + i, fc.cows[i].label_TUP.getText() );
            s.addCell(label);
            // Prep lag text is written only for stalls whose unit is on; time to prep is written
            // for every stall.
            if(fc.cows[i].unitOn) {
                label = new Label(5, 3 + i, fc.cows[i].label_PLT.getText() );
                s.addCell(label);
            }
        }
        
        //write prep lag time for worker in their designated position ie(front, middle, back)
        for(int i = 1; i<mf.NUMSTALLS; i+=3)
        {	
            // Starting at 1 and stepping by 3 visits only the middle cow of each group; its prep
            // lag Calendar is written as date and time text when the stall number is non-blank and
            // the unit is on.
            if(fc.cows[i].stallNum.getText().trim().length() != 0 && fc.cows[i].unitOn) {
                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yy HH:mm");
                // The value comes from the prepLagTime Calendar, not from the label_PLT text
                // written in column 5.
                String formatedTime = formatter.format(new Date(fc.cows[i].prepLagTime.getTimeInMillis()));
                label = new Label(6, 3 + i, formatedTime);
                s.addCell(label);
            }
        }
        
        // write side information
        text = new Label(9, 2, "Num of cows", cfw);
        s.addCell(text);
        text = new Label(10, 2, "Avg time for 1st pass", cfw);
        s.setColumnView(10, 15);
        s.addCell(text); 
        text = new Label(11, 2, "Avg time for 2nd pass", cfw);
        s.setColumnView(11, 15);
        s.addCell(text); 
        for(int i = 0; i<mf.NUM_OF_WORKERS; i++)
        {	
            // Side statistics share the worker rows 4+3i, so each worker's name, cow count and
            // pass averages line up with their stalls.
            label = new Label(8, 4+i*3, fc.workerName_TF[i].getText().trim(), cf);
            s.addCell(label);      
            label = new Label(9, 4+i*3, fc.workerNumOfCows[i].getText() );
            s.addCell(label); 
            label = new Label(10, 4+i*3, fc.workerAvgTimePass1[i].getText() );
            s.addCell(label); 
            label = new Label(11, 4+i*3, fc.workerAvgTimePass2[i].getText() );
            s.addCell(label); 
        }

        // write dairy manager stats on responsiveness / information
        text = new Label(0, 16, "Cow1 to stall", cf);
        s.addCell(text);
        label = new Label(0, 17, fc.cow1toStall_L.getText() );
        s.addCell(label);    
        
        text = new Label(2, 16, "Cow1 to stall until Cow1 prep", cf);
        s.addCell(text);
        Time_elapsed temp = new Time_elapsed();
        int sec1 = temp.stringToSeconds(fc.cows[0].label_TUP.getText());
        int sec2 = temp.stringToSeconds(fc.cow1toStall_L.getText());
        String sec = "Secs: ";
        if( sec1 != -1 && sec2 != -1)
        {
            // With 95 and 20 seconds the cell reads "Secs: 75"; if either value fails to parse, it
            // reads just "Secs: ".
            sec += sec1 - sec2;
        }
        // Written as text here, while the summary sheet writes the same difference as a time cell.
        label = new Label(2, 17, sec);
        s.addCell(label); 
        
        text = new Label(6, 16, "All units on", cf);
        s.addCell(text);
        label = new Label(6, 17, fc.timeUntilAllUnitsOn.getText() );
        s.addCell(label);
        
        text = new Label(9, 16, "Last unit off", cf);
        s.addCell(text);
        label = new Label(9, 17, fc.lastUnitOff_L.getText() );
        s.addCell(label);
        
        text = new Label(11, 16, "Turn time", cf);
        s.addCell(text);
        label = new Label(11, 17, fc.allCowsOut_L.getText() );
        s.addCell(label);

        // write parlor details
        text = new Label(0, 18, "Parlor details and milking routine", cf);
        s.addCell(text);
        label = new Label(0, 19, fc.process_TA.getText() );
        s.addCell(label);
        text = new Label(0, 20, "side Notes", cf);
        s.addCell(text);
        label = new Label(0, 21, fc.sessionNotes_TA.getText() );
        s.addCell(label);
    }
    
    /**
     * Writes fixed 14 pt bold lines into column 1: title and contact lines in rows 1 to 3, then
     * graphing instructions in rows 5 to 7 and 9 to 10; it reads no session data, which lets it be
     * static.
     */
    private static void writeCoverSheet(WritableSheet s) throws WriteException 
    {
        WritableFont wf = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);
	WritableCellFormat cf = new WritableCellFormat(wf);
        
        // Write cover page
        Label label = new Label( 1, 1, "Parlor Meter", cf );
        s.addCell(label);
        label = new Label( 1, 2, "Created by Acme Dairy Tools", cf );
        s.addCell(label);
        label = new Label( 1, 3, "For more information contact info@acme-dairy.example", cf );
        s.addCell(label);
        
        label = new Label( 1, 5, "To graph prep lag time, highlight the cells from ", cf );
        s.addCell(label);
        label = new Label( 1, 6, "the top left C4 to the botom right on the ParlorPosition or WorkerName ", cf );
        s.addCell(label);
        label = new Label( 1, 7, "tab.  Then create a line graph (option1 works well).", cf );
        s.addCell(label);
        
        label = new Label( 1, 9, "Data from the summary page can be graphed nicely by", cf );
        s.addCell(label);
        label = new Label( 1, 10, "highlighting data and creating a bar graph.", cf );
        s.addCell(label);      
    }
    
    /**
     * Each session takes three rows from row 4: row 4+3i holds the session number and the first
     * cow's lag, row 5+3i the last cow's lag, and the third row is left empty. Position j fills
     * column j+2, with lag values in plain seconds, so the second session's Pos 3 values go to
     * column 4, rows 7 and 8.
     */
    private void writeParlorPositionSheet(WritableSheet s) throws WriteException 
    {
        WritableFont wf = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);
	WritableCellFormat cf = new WritableCellFormat(wf);
         
        s.setColumnView(0, 25);
        
        // write side#
        Label label = new Label(0, 2, "side Number", cf);
        s.addCell(label);
        
        // ParlorPosition headings
        label = new Label(2, 0, "Prep Lag Time for different positions in the parlor (ex. front/back/middle), ", cf);
        s.addCell(label);
        label = new Label(2, 1, "regardless of which milker was in that position.* (in seconds)", cf);
	s.addCell(label); 
        
        label = new Label(6, 2, "*The WorkerName and ParlorPosition tab only");
        s.addCell(label); 
        label = new Label(6, 3, "differ if workers switch spots.");
        s.addCell(label); 
         
        // write session#
        for(int i = 0; i < mf.indexOfNextFrame; i++)
        {
            // Session numbers are placed on row 4+3i to match the rows the position loop fills.
            jxl.write.Number number = new jxl.write.Number(0, 4+3*i, mf.fc[i].sessionNumber, cf);
            s.addCell(number);  
        }

        // write prep times for each position
        for(int j = 0; j < mf.NUM_OF_WORKERS; j++)
        {
            // used for setting column width
            s.setColumnView(j+2, 15);
            
            // write pos 1, 2,...4
            label = new Label(j + 2, 3, "Pos " + (j+1), cf);
            s.addCell(label);
            // row restarts for each position column and moves down 3 per session even when nothing
            // is written, keeping values beside their session numbers.
            int row = 4;
            for(int i = 0; i < mf.indexOfNextFrame; i++){
                Time_elapsed temp = new Time_elapsed();

                // write first cow in each pos
                if(mf.fc[i].cows[j*3].unitOn)
                {
                    int plt1 = temp.stringToSeconds(mf.fc[i].cows[3*j].label_PLT.getText());
                    if(plt1 != -1)
                    {
                        jxl.write.Number number = new jxl.write.Number(j+2, row, plt1);
                        s.addCell(number);
                    }
                }
                // write second cow in each pos
                if(mf.fc[i].cows[3*j+2].unitOn)
                {
                    int plt2 = temp.stringToSeconds(mf.fc[i].cows[3*j+2].label_PLT.getText());
                    if(plt2 != -1)
                    {
                        jxl.write.Number number = new jxl.write.Number(j+2, row+1, plt2);
                        s.addCell(number);
                    }
                }
                // Stepping by three leaves one empty row between sessions.
                row += 3;
            }
        }
    }
    
    /**
     * Columns follow the first session's worker names; for each session the matching name's
     * position supplies the first and last cow lag in the same three-row layout as the
     * ParlorPosition sheet. A blank name gets its heading but no values.
     */
    private void writeWorkerNameSheet(WritableSheet s) throws WriteException 
    {
        WritableFont wf = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);
	WritableCellFormat cf = new WritableCellFormat(wf);
         
        s.setColumnView(0, 25);
        
        // write side#
        Label label = new Label(0, 2, "side Number", cf);
        s.addCell(label);
        
        // WorkerName headings
        label = new Label(2, 0, "Prep Lag Time for each milker, regardless of his/her position in the parlor*", cf);
        s.addCell(label);
        // Headings always come from session 1, so a name used only in later sessions gets no
        // column.
        label = new Label(2, 1, "Names used from side1 (in seconds)", cf);
	s.addCell(label); 
       
        
        label = new Label(6, 2, "*The WorkerName and ParlorPosition tab only");
        s.addCell(label); 
        label = new Label(6, 3, "differ if workers switch spots.");
        s.addCell(label); 
        // write session#
        for(int i = 0; i < mf.indexOfNextFrame; i++)
        {
            jxl.write.Number number = new jxl.write.Number(0, 4+3*i, mf.fc[i].sessionNumber, cf);
            s.addCell(number);  
        }

        // write prep times for each worker
        for(int j = 0; j < mf.NUM_OF_WORKERS; j++)
        {
            // used for setting column width
            s.setColumnView(j+2, 15);
            
            // write worker names, j+2 is cell column, 3 is cell row, 
            label = new Label(j + 2, 3, mf.fc[0].workerName_TF[j].getText(), cf);
            s.addCell(label);
            
            // find out if workerName has been used
            String name = mf.fc[0].workerName_TF[j].getText().trim();
            // skip names that haven't been used
            if(name.length() != 0)
            {
                // As on the ParlorPosition sheet, row starts at 4 and moves by 3 per session.
                int row = 4;
                for(int i = 0; i < mf.indexOfNextFrame; i++){
                    // -1 means the name was not found among that session's worker names.
                    int workerNamePos = -1;
                    // find if worker name in that frame
                    for(int k = 0; k < mf.NUM_OF_WORKERS; k++)
                    {
                        if(name.equals(mf.fc[i].workerName_TF[k].getText().trim()))
                        {
                            // The search runs through all slots without stopping, so if the
                            // trimmed name appears twice in a session, the last matching slot is
                            // used.
                            workerNamePos = k;
                        }
                    }
                    // if name is used on this frame
                    if(workerNamePos != -1)
                    {
                        Time_elapsed temp = new Time_elapsed();

                        // write first cow in each pos
                        if(mf.fc[i].cows[workerNamePos*3].unitOn)
                        {
                            int plt1 = temp.stringToSeconds(mf.fc[i].cows[3*workerNamePos].label_PLT.getText());
                            if(plt1 != -1)
                            {
                                jxl.write.Number number = new jxl.write.Number(j+2, row, plt1);
                                s.addCell(number);
                            }
                        }
                        // write second cow in each pos
                        if(mf.fc[i].cows[3*workerNamePos+2].unitOn)
                        {
                            int plt2 = temp.stringToSeconds(mf.fc[i].cows[3*workerNamePos+2].label_PLT.getText());
                            if(plt2 != -1)
                            {
                                jxl.write.Number number = new jxl.write.Number(j+2, row+1, plt2);
                                s.addCell(number);
                            }
                        }          
                        row += 3;
                    }
                    // if name isnt used then move down
                    else
                    {
                        // Moving down in both branches keeps later sessions on the same rows as
                        // their session numbers, even when this worker was absent.
                        row += 3;
                    }
                }
            }
            
        }
    } 
}
