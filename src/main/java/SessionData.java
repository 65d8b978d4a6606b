/**
 * This holds the last milking sessions settings. This should be updated for a
 * new parlor/milking routine in order to see it propely
 * 
 */
public class SessionData {
	String FarmName = ""; // default farmName
	String process; // default process

	// [first on left farthest back][last on right, closest to door]
	String[] stallNumbers = { "1", "", "10", "11", "", "20", "", "", "", "", "", "" };
	String[] workerName = { "", "", "", "" }; // default workerNames

	// prep lag time (PLT) limits for red and green numbers
	int lowLimit_PLT = 90; // in seconds
	int highLimit_PLT = 120; // in seconds
}
