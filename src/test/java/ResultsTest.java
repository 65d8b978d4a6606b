/*
 * Checks the result views of a milked side: the percent-within-limits and pass-time labels, the
 * menu items that toggle panels, re-showing a closed side, and the GraphPLT window with its
 * points, percentages and saved GIF. Each test builds side 1 through Gui.openSide and Gui.milk, so
 * the prep lags are set by the test rather than by the clock. All windows are closed afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

/** J7 result panels, J8 the PLT graph window, J14 the points of one side. */
public class ResultsTest {

	@After
	public void closeWindows() throws Exception {
		Gui.closeAll();
	}

	/** Side 1 milked: position 1 from 120 s down to 60 s over 10 cows, position 2 all at 100 s. */
	static FrameClass milkedSide() throws Exception {
		FrameClass fc = Gui.openSide();
		// Each lag pairs with cows[i] by index, and Gui.milk backdates that cow's prep by that
		// many seconds before the unit-on click.
		Gui.milk(fc, 120, 0, 60, 100, 0, 100);
		return fc;
	}

	@Test
	public void thePanelsShowPassTimesAndPercentWithinLimits() throws Exception {
		FrameClass fc = milkedSide();
		// Half of position 1's ten lags fall within the limits, and every one of position 2's 100
		// s lags does.
		assertEquals("50.0% W/in", fc.percentWI_PLT[0].getText());
		assertEquals("100.0% W/in", fc.percentWI_PLT[1].getText());

		Gui.click(fc.getJMenuBar().getMenu(1), "Avg Pass Time Panel");
		assertTrue(fc.workerAvgTimePass1[0].isShowing());
		assertEquals("6secs", fc.workerAvgTimePass1[0].getText());
		assertEquals("0secs", fc.workerAvgTimePass2[0].getText());
		assertEquals("0secs", fc.workerAvgTimePass1[1].getText());

		// The Results PLT Panel item toggles: the first click hides the labels and the second
		// shows them again.
		Gui.click(fc.getJMenuBar().getMenu(1), "Results PLT Panel");
		assertFalse(fc.percentWI_PLT[0].isShowing());
		Gui.click(fc.getJMenuBar().getMenu(1), "Results PLT Panel");
		assertTrue(fc.percentWI_PLT[0].isShowing());
		Gui.click(fc.getJMenuBar().getMenu(1), "Error Panel");
		assertTrue(fc.pError.isVisible());

		Gui.click(fc, "Next Side");
		FrameClass side2 = fc.mf.fc[1];
		// Closing a side that is not the last one only hides it. Display all Sides must show it
		// again and restart its clock.
		Gui.run(() -> side2.dispatchEvent(new WindowEvent(side2, WindowEvent.WINDOW_CLOSING)));
		assertFalse(side2.isShowing());
		Gui.click(fc.getJMenuBar().getMenu(0), "Display all Sides");
		assertTrue(side2.isShowing());
		assertTrue("the shown side's clock runs again", side2.t.isRunning());
	}

	@Test
	public void theGraphWindowPlotsAPositionOverAllSidesAndSavesIt() throws Exception {
		FrameClass fc = milkedSide();
		Gui.click(fc, "Next Side");
		Gui.milk(fc.mf.fc[1], 100, 0, 100, 100, 0, 100);
		// The button opens the graph window, which is then found by its title among all windows.
		Gui.run(() -> fc.bPLTGraph[0].doClick());
		JFrame window = null;
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && "PLT for Position 1".equals(((JFrame) w).getTitle()) && w.isShowing())
				window = (JFrame) w;
		GraphPLT graph = (GraphPLT) window.getContentPane().getComponent(0);
		// Twenty points, the ten of position 1 from each side; point 10 is the first point of side
		// 2, plotted at x = 1.
		assertEquals(20, graph.cowPLTs.size());
		assertEquals(120, graph.cowPLTs.get(0).y);
		assertEquals(1, graph.cowPLTs.get(10).x);
		assertEquals("50%", graph.percentSuccessList.get(0).percentString);
		assertEquals("100%", graph.percentSuccessList.get(1).percentString);

		// The GIF name comes from the same file name SaveData builds. The old file is deleted
		// first, so the length check proves that Save wrote it.
		File gif = new File(new SaveData(fc.mf).createFileName() + "_Pos1.gif");
		gif.delete();
		Thread.sleep(300);
		Gui.click(graph, "Save");
		assertTrue(gif.length() > 0);
		Gui.click(graph, "Close");
		assertFalse(window.isShowing());
	}

	@Test
	public void thePointsOfASideAreOneColumnPerWorker() throws Exception {
		FrameClass fc = milkedSide();
		GraphPLT graph = Gui.edt(() -> new GraphPLT(fc, new JFrame(), 0, false));
		// The constructor has already filled both lists. Clearing them and calling
		// calculatePLTpointsForSession again checks that one call rebuilds them from nothing.
		graph.cowPLTs.clear();
		graph.percentSuccessList.clear();
		graph.calculatePLTpointsForSession();
		assertEquals(20, graph.cowPLTs.size());
		assertEquals(120, graph.cowPLTs.get(0).y);
		assertEquals("F", graph.cowPLTs.get(0).stallNum);
		// The first and tenth points of the side carry the labels F and L and share column x = 0.
		assertEquals(0, graph.cowPLTs.get(9).x);
		assertEquals("L", graph.cowPLTs.get(9).stallNum);
		// Point 10 opens the next column, x = 1, with its own percentage as the second entry.
		assertEquals(1, graph.cowPLTs.get(10).x);
		assertEquals(2, graph.percentSuccessList.size());
		assertEquals("50%", graph.percentSuccessList.get(0).percentString);
		assertEquals("100%", graph.percentSuccessList.get(1).percentString);
	}
}
