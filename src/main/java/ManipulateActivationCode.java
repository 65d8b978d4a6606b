/**
 * Builds a device code from three environment variables and disguises it with a character shift.
 * createActivationPart1 cleans the home path and processor identifier with trimChop13, joins them
 * after the processor revision, then passes the result to hideData. hideData picks a range for
 * each character and lets convertChar shift it by the given offset, so the same machine gives a
 * different code for each offset.
 */
public class ManipulateActivationCode {
	
	public ManipulateActivationCode()
	{
		
	}
	
	public String createActivationPart1(int addBy)
	{
		String userActivationCode ="";
		
		String processorRevision = System.getenv("PROCESSOR_REVISION");
		
		String homePath = System.getenv("HOMEPATH");
		String processorIdentifier =  System.getenv("PROCESSOR_IDENTIFIER");

		
		
		homePath = trimChop13(homePath);
		processorIdentifier = trimChop13(processorIdentifier);
	
		
		userActivationCode =  processorRevision+homePath+processorIdentifier;
		
	
		//hide the data
		
		userActivationCode = hideData(userActivationCode, addBy);
		

		return userActivationCode;
	
	}
	
	//Trims the string, keeps at most 13 characters and drops everything that is not a letter or digit
	public String trimChop13(String _string)
	{
		char[] chars = _string.trim().toCharArray();
		
		if (chars.length > 13)
		{
			char[] shortened = new char[13];
			for (int i = 0; i < shortened.length; i++)
			{
				shortened[i] = chars[i];
			}
			chars = shortened;
		}
		
		// Thirteen slots suffice because chars was capped at 13 above.
		boolean[] goodChar = new boolean[13];
		
		int badChar = 0;
		for (int i = 0; i < chars.length; i++)
		{
			int ch = (int)chars[i];
			if (ch > 47 && ch < 58)
			{
				goodChar[i] = true;//good
			}
			else if (ch > 96 && ch < 123)
			{
				goodChar[i] = true;//good
			}
			else if (ch > 64 && ch < 91)
			{
				goodChar[i] = true;//good
			}
			else
			{
				goodChar[i] = false;//bad
				badChar++;	
			}
		}
		// Sized to the count of kept characters, so the second pass fills it exactly; for example,
		// " ab-1 " trims to "ab-1", one bad character, giving "ab1".
		char[] kept = new char[chars.length-badChar];
		int counter = 0;
		for (int i = 0; i < chars.length ; i++)
		{
			if (goodChar[i])
			{
				kept[counter++] = chars[i];
			}
		}
		chars = kept;

		return new String(chars);
	}
	
	public String hideData(String activationCode, int changeBy)
	{
		String hiddenData = "";
		
		char[] chars = activationCode.toCharArray();
		
	
		for (int i = 0; i < chars.length; i++)
		{
			int ch = (int)chars[i];
			if (ch > 47 && ch < 58)
			{
				chars[i] = convertChar(chars[i], changeBy, 48, 10);
			}
			else if (ch > 96 && ch < 123)
			{
				chars[i] = convertChar(chars[i], changeBy, 97, 26);
			}
			else
			{
				// Anything not a digit or lowercase letter, including punctuation from the
				// unfiltered processor revision, is shifted within the uppercase range.
				chars[i] = convertChar(chars[i], changeBy,65, 26);
			}
		}
		
		hiddenData = new String(chars);
		
		return hiddenData;
	}
	
	//Shifts the character by changeBy, wrapping around once within the given range
	public  char convertChar(char ch, int changeBy, int firstNumInRange, int numbersInRange)
	{
		int charInt = (int) ch;

		
		// Wraps only once, so for example 'y' (121) plus 3 gives 124, which reduces to 98, 'b'.
		charInt += changeBy;
		if (charInt < firstNumInRange)
			charInt += numbersInRange;
		else if(charInt >= firstNumInRange + numbersInRange)
			charInt -= numbersInRange;

		
		return (char) charInt;
		
	}

}
