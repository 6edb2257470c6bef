import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;

public class LineDecoder {
	private final static String strings[] = new String[85];
	static {
		int index = 0;
		String encoded = "4:*\016U\003{ \005Y\030?!@N\037>d\024_\017/d\011TW/,\005\032\0243%\022I\022/~@";
		int state = -1;
		decode:
		while (true) {
			char chars[] = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			// XOR every character with a repeating five-value key
			do {
				char ch = chars[pos];
				int key;
				switch (pos % 5) {
				case 0: // '\0'
					key = 119;
					break;
				case 1: // '\001'
					key = 91;
					break;
				case 2: // '\002'
					key = 68;
					break;
				case 3: // '\003'
					key = 96;
					break;
				default:
					key = 58;
					break;
				}
				chars[pos] = (char)(ch ^ key);
				pos++;
			} while (pos < length);
			String decoded = (new String(chars)).intern();
			switch (state) {
				case 0: {
					strings[index] = decoded;
					state = 1;
					index = 2;
					encoded = "W2*@^\026/!@L\02671\005";
					break;
				}
				case 1: {
					strings[index] = decoded;
					state = 2;
					index = 3;
					encoded = ">52\001V\036?d\023_\0244*\004\032";
					break;
				}
				case 2: {
					strings[index] = decoded;
					state = 3;
					index = 4;
					encoded = "W2*@^\026/!@L\02671\005";
					break;
				}
				case 3: {
					strings[index] = decoded;
					state = 4;
					index = 5;
					encoded = ">52\001V\036?d\015S\031.0\005\032";
					break;
				}
				case 4: {
					strings[index] = decoded;
					state = 5;
					index = 6;
					encoded = "3:0\005\032\001:(\025_W61\023NW9!@\015W9=\024_\004";
					break;
				}
				case 5: {
					strings[index] = decoded;
					state = 6;
					index = 7;
					encoded = "W2*@^\026/!@L\02671\005";
					break;
				}
				case 6: {
					strings[index] = decoded;
					state = 7;
					index = 8;
					encoded = ">52\001V\036?d\004[\016{";
					break;
				}
				case 7: {
					strings[index] = decoded;
					state = 8;
					index = 9;
					encoded = "W2*@^\026/!@L\02671\005";
					break;
				}
				case 8: {
					strings[index] = decoded;
					state = 9;
					index = 10;
					encoded = ">52\001V\036?d\031_\026)d";
					break;
				}
				case 9: {
					strings[index] = decoded;
					state = 10;
					index = 11;
					encoded = "W2*@^\026/!@L\02671\005";
					break;
				}
				case 10: {
					strings[index] = decoded;
					state = 11;
					index = 12;
					encoded = "6\037";
					break;
				}
				case 11: {
					strings[index] = decoded;
					state = 12;
					index = 13;
					encoded = "5\030";
					break;
				}
				case 12: {
					strings[index] = decoded;
					state = 13;
					index = 14;
					encoded = "W2*@^\026/!@L\02671\005";
					break;
				}
				case 13: {
					strings[index] = decoded;
					state = 14;
					index = 15;
					encoded = ">52\001V\036?d\015U\031/,@";
					break;
				}
				case 14: {
					strings[index] = decoded;
					state = 15;
					index = 16;
					encoded = "9\016\011\"\177%";
					break;
				}
				case 15: {
					strings[index] = decoded;
					state = 16;
					index = 17;
					encoded = "!\032\0105\177";
					break;
				}
				case 16: {
					strings[index] = decoded;
					state = 17;
					index = 18;
					encoded = ">\037";
					break;
				}
				case 17: {
					strings[index] = decoded;
					state = 18;
					index = 19;
					encoded = "43%\022I\022/d";
					break;
				}
				case 18: {
					strings[index] = decoded;
					state = 19;
					index = 20;
					encoded = "W27@T\030/d\023O\007++\022N\022?";
					break;
				}
				case 19: {
					strings[index] = decoded;
					state = 20;
					index = 21;
					encoded = "\0032)\005I\003:)\020e\003!";
					break;
				}
				case 20: {
					strings[index] = decoded;
					state = 21;
					index = 22;
					encoded = "\0217+\001N";
					break;
				}
				case 21: {
					strings[index] = decoded;
					state = 22;
					index = 23;
					encoded = "\025=-\014_";
					break;
				}
				case 22: {
					strings[index] = decoded;
					state = 23;
					index = 24;
					encoded = "\005:3";
					break;
				}
				case 23: {
					strings[index] = decoded;
					state = 24;
					index = 25;
					encoded = "\001:6\003R\026)v";
					break;
				}
				case 24: {
					strings[index] = decoded;
					state = 25;
					index = 26;
					encoded = "\0032)\005I\003:)\020";
					break;
				}
				case 25: {
					strings[index] = decoded;
					state = 26;
					index = 27;
					encoded = "\0334*\007e\005:3";
					break;
				}
				case 26: {
					strings[index] = decoded;
					state = 27;
					index = 28;
					encoded = "\0334*\007";
					break;
				}
				case 27: {
					strings[index] = decoded;
					state = 28;
					index = 29;
					encoded = "\0318(\017X";
					break;
				}
				case 28: {
					strings[index] = decoded;
					state = 29;
					index = 30;
					encoded = "\031-%\022Y\037:6R";
					break;
				}
				case 29: {
					strings[index] = decoded;
					state = 30;
					index = 31;
					encoded = "\031.)\002_\005";
					break;
				}
				case 30: {
					strings[index] = decoded;
					state = 31;
					index = 32;
					encoded = "\0243%\022";
					break;
				}
				case 31: {
					strings[index] = decoded;
					state = 32;
					index = 33;
					encoded = "\0252*\001H\016\004\"\014U\026/";
					break;
				}
				case 32: {
					strings[index] = decoded;
					state = 33;
					index = 34;
					encoded = "\023:0\005";
					break;
				}
				case 33: {
					strings[index] = decoded;
					state = 34;
					index = 35;
					encoded = "\0032)\005I\003:)\020e\033/>";
					break;
				}
				case 34: {
					strings[index] = decoded;
					state = 35;
					index = 36;
					encoded = "\00543\011^";
					break;
				}
				case 35: {
					strings[index] = decoded;
					state = 36;
					index = 37;
					encoded = "\0247+\002";
					break;
				}
				case 36: {
					strings[index] = decoded;
					state = 37;
					index = 38;
					encoded = "\0257+\002";
					break;
				}
				case 37: {
					strings[index] = decoded;
					state = 38;
					index = 39;
					encoded = "\001:6\003R\026)";
					break;
				}
				case 38: {
					strings[index] = decoded;
					state = 39;
					index = 40;
					encoded = "\03650\005]\022)";
					break;
				}
				case 39: {
					strings[index] = decoded;
					state = 40;
					index = 41;
					encoded = "\0252*\001H\016\004 \017O\0257!";
					break;
				}
				case 40: {
					strings[index] = decoded;
					state = 41;
					index = 42;
					encoded = ">\037";
					break;
				}
				case 41: {
					strings[index] = decoded;
					state = 42;
					index = 43;
					encoded = "9\016\011\"\177%";
					break;
				}
				case 42: {
					strings[index] = decoded;
					state = 43;
					index = 44;
					encoded = "#\036\0344";
					break;
				}
				case 43: {
					strings[index] = decoded;
					state = 44;
					index = 45;
					encoded = "!\032\026#r6\011v";
					break;
				}
				case 44: {
					strings[index] = decoded;
					state = 45;
					index = 46;
					encoded = "9.)\002_\005{2\001V\002>d\015O\004/d\002_Wjd\024UWiu@X\016/!\023";
					break;
				}
				case 45: {
					strings[index] = decoded;
					state = 46;
					index = 47;
					encoded = "9.)\002_\005{2\001V\002>~@";
					break;
				}
				case 46: {
					strings[index] = decoded;
					state = 47;
					index = 48;
					encoded = "Ok";
					break;
				}
				case 47: {
					strings[index] = decoded;
					state = 48;
					index = 49;
					encoded = "Am";
					break;
				}
				case 48: {
					strings[index] = decoded;
					state = 49;
					index = 50;
					encoded = "+(o";
					break;
				}
				case 49: {
					strings[index] = decoded;
					state = 50;
					index = 51;
					encoded = ":27\023S\031<d\017J\0225-\016]W7-\016_W:\"\024_\005{0\010_W3!\001^\022)";
					break;
				}
				case 50: {
					strings[index] = decoded;
					state = 51;
					index = 52;
					encoded = "8+!\016S\031<d\014S\031>dH\032\022#4\005Y\003> @[\021/!\022\032\0033!@R\022: \005H";
					break;
				}
				case 51: {
					strings[index] = decoded;
					state = 52;
					index = 53;
					encoded = ":27\023S\031<d\010_\026?!\022\032\0332*\005";
					break;
				}
				case 52: {
					strings[index] = decoded;
					state = 53;
					index = 54;
					encoded = "94d\004_\0212*\011N\0364*\023\032\0212(\005\032\02022\005T";
					break;
				}
				case 53: {
					strings[index] = decoded;
					state = 54;
					index = 55;
					encoded = ":27\023S\031<d\003V\030(-\016]W7-\016_Wr";
					break;
				}
				case 54: {
					strings[index] = decoded;
					state = 55;
					index = 56;
					encoded = "9\030\010/x";
					break;
				}
				case 55: {
					strings[index] = decoded;
					state = 56;
					index = 57;
					encoded = "4\027\013\"";
					break;
				}
				case 56: {
					strings[index] = decoded;
					state = 57;
					index = 58;
					encoded = "5\027\013\"";
					break;
				}
				case 57: {
					strings[index] = decoded;
					state = 58;
					index = 59;
					encoded = ":\032\035";
					break;
				}
				case 58: {
					strings[index] = decoded;
					state = 59;
					index = 60;
					encoded = "6\013\026";
					break;
				}
				case 59: {
					strings[index] = decoded;
					state = 60;
					index = 61;
					encoded = "8\030\020";
					break;
				}
				case 60: {
					strings[index] = decoded;
					state = 61;
					index = 62;
					encoded = ":\032\026";
					break;
				}
				case 61: {
					strings[index] = decoded;
					state = 62;
					index = 63;
					encoded = "9\024\022";
					break;
				}
				case 62: {
					strings[index] = decoded;
					state = 63;
					index = 64;
					encoded = "\"\017\002M\002";
					break;
				}
				case 63: {
					strings[index] = decoded;
					state = 64;
					index = 65;
					encoded = "3\036\007";
					break;
				}
				case 64: {
					strings[index] = decoded;
					state = 65;
					index = 66;
					encoded = "1\036\006";
					break;
				}
				case 65: {
					strings[index] = decoded;
					state = 66;
					index = 67;
					encoded = "=\016\012";
					break;
				}
				case 66: {
					strings[index] = decoded;
					state = 67;
					index = 68;
					encoded = "$\036\024";
					break;
				}
				case 67: {
					strings[index] = decoded;
					state = 68;
					index = 69;
					encoded = "=\016\010";
					break;
				}
				case 68: {
					strings[index] = decoded;
					state = 69;
					index = 70;
					encoded = "6\016\003";
					break;
				}
				case 69: {
					strings[index] = decoded;
					state = 70;
					index = 71;
					encoded = "=\032\012";
					break;
				}
				case 70: {
					strings[index] = decoded;
					state = 71;
					index = 72;
					encoded = "3\036\007";
					break;
				}
				case 71: {
					strings[index] = decoded;
					state = 72;
					index = 73;
					encoded = "$\036\024";
					break;
				}
				case 72: {
					strings[index] = decoded;
					state = 73;
					index = 74;
					encoded = ":\032\026";
					break;
				}
				case 73: {
					strings[index] = decoded;
					state = 74;
					index = 75;
					encoded = "=\016\010";
					break;
				}
				case 74: {
					strings[index] = decoded;
					state = 75;
					index = 76;
					encoded = "6\016\003";
					break;
				}
				case 75: {
					strings[index] = decoded;
					state = 76;
					index = 77;
					encoded = "=\016\012";
					break;
				}
				case 76: {
					strings[index] = decoded;
					state = 77;
					index = 78;
					encoded = "=\032\012";
					break;
				}
				case 77: {
					strings[index] = decoded;
					state = 78;
					index = 79;
					encoded = "8\030\020";
					break;
				}
				case 78: {
					strings[index] = decoded;
					state = 79;
					index = 80;
					encoded = "\"\017\002M\002";
					break;
				}
				case 79: {
					strings[index] = decoded;
					state = 80;
					index = 81;
					encoded = "1\036\006";
					break;
				}
				case 80: {
					strings[index] = decoded;
					state = 81;
					index = 82;
					encoded = "6\013\026";
					break;
				}
				case 81: {
					strings[index] = decoded;
					state = 82;
					index = 83;
					encoded = "9\024\022";
					break;
				}
				case 82: {
					strings[index] = decoded;
					state = 83;
					index = 84;
					encoded = ":\032\035";
					break;
				}
				case 83: {
					strings[index] = decoded;
					break decode;
				}
				default:
					strings[index] = decoded;
					state = 0;
					index = 1;
					encoded = ">52\001V\036?d\010U\002)d";
					break;
			}
		}
	}
	private String filePath;
	private ArrayList types;
	private ArrayList names;
	private ArrayList counts;
	private ArrayList lines;
	private int groupIndex;
	private int itemIndex;
	private String result;
	private String charsetName;
	private String monthNames[];
	private String prefix;
	private boolean charsetPending;

	public LineDecoder(String filePath)
	{
		this.filePath = filePath;
		names = new ArrayList(64);
		types = new ArrayList(64);
		counts = new ArrayList();
		lines = new ArrayList();
		groupIndex = -1;
		itemIndex = -1;
		result = null;
		charsetName = strings[80];
		charsetPending = true;
		prefix = null;
		monthNames = (new String[] {
			"", strings[78], strings[81], strings[74], strings[82], strings[84], strings[77], strings[75], strings[76], strings[73],
			strings[79], strings[83], strings[72]
		});
	}

	public LineDecoder(String filePath, String prefix)
	{
		this.filePath = filePath;
		names = new ArrayList(64);
		types = new ArrayList(64);
		counts = new ArrayList();
		lines = new ArrayList();
		groupIndex = -1;
		itemIndex = -1;
		result = null;
		charsetName = strings[64];
		charsetPending = true;
		this.prefix = prefix;
		monthNames = (new String[] {
			"", strings[71], strings[66], strings[62], strings[60], strings[59], strings[67], strings[69], strings[70], strings[68],
			strings[61], strings[63], strings[65]
		});
	}

	public LineDecoder()
	{
		this(null);
	}

	public String getPrefix()
	{
		return prefix;
	}

	public void setGroupIndex(int groupIndex)
	{
		this.groupIndex = groupIndex;
	}

	public void setItemIndex(int itemIndex)
	{
		this.itemIndex = itemIndex;
	}

	public String getResult()
	{
		return result;
	}

	public void setCharsetName(String charsetName)
	{
		this.charsetName = charsetName;
		charsetPending = true;
	}

	public String getCharsetName()
	{
		return charsetName;
	}

	public int getFirstCount()
	{
		return ((Integer)counts.get(0)).intValue();
	}

	public int getCount(int group)
	{
		return ((Integer)counts.get(group)).intValue();
	}

	public boolean loadFile()
	{
		if (filePath == null || filePath.length() == 0) {
			System.out.println(strings[54]);
			return false;
		}
		try (BufferedReader bufferedReader = new BufferedReader(new FileReader(filePath))) {
			int groupCount = 0;
			while (true) {
				String header = null;
				String line = null;
				boolean groupEnded = false;
				int entryCount = 0;
				while ((line = bufferedReader.readLine()) != null)  {
					line = line.trim();
					if (line.equalsIgnoreCase("") && DecodeOptions.mode == 0) {
						continue;
					}
					if (line.equalsIgnoreCase("(")) {
						lines.add("");
						header = "";
					} else {
						lines.add(line);
						header = line;
					}
					break;
				}
				if (groupCount >= 1 && line == null && DecodeOptions.mode == 0) {
					bufferedReader.close();
					return true;
				}
				if (header == null) {
					System.out.println(strings[53]);
					return false;
				}
				if (!header.equalsIgnoreCase("")) {
					line = bufferedReader.readLine();
					if (line == null) {
						System.out.println(strings[51]);
						return false;
					}
					if (!line.trim().equalsIgnoreCase("(")) {
						System.out.println(strings[52]);
						return false;
					}
				}
				while ((line = bufferedReader.readLine()) != null)  {
					String entry = line.trim();
					if (entry.equalsIgnoreCase(")")) {
						groupEnded = true;
						break;
					}
					if (entry.equalsIgnoreCase("") && DecodeOptions.mode == 0) {
						continue;
					}
					String parts[] = entry.split(strings[50]);
					if (parts.length == 1) {
						types.add(parts[0]);
						names.add("");
						entryCount++;
						if (DecodeOptions.mode == 0) {
							continue;
						}
					}
					types.add(parts[1]);
					names.add(parts[0]);
					entryCount++;
					if (DecodeOptions.mode == 0) {
						continue;
					}
					groupEnded = true;
					break;
				}
				if (groupEnded) {
					counts.add(new Integer(entryCount));
					groupCount++;
					if (DecodeOptions.mode == 0) {
						continue;
					}
				}
				System.out.println(strings[55]);
				return false;
			}
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	public boolean addDefaultEntry(String s)
	{
		types.add(strings[43]);
		types.add(strings[45]);
		names.add(strings[42]);
		names.add(strings[44]);
		counts.add(Integer.valueOf(2));
		lines.add(s);
		return true;
	}

	public boolean addEntry(String name, String type)
	{
		types.add(strings[16]);
		types.add(type.toUpperCase());
		names.add(strings[18]);
		names.add(strings[17]);
		counts.add(Integer.valueOf(2));
		lines.add(name);
		return true;
	}

	public String[] getLines()
	{
		int size = lines.size();
		if (size == 0) {
			return null;
		}
		String array[] = new String[size];
		for (int index = 0;; index++) {
			if (DecodeOptions.mode == 0) {
				if (index >= size) {
					break;
				}
			} else {
				array[index] = (String)lines.get(index);
				break;
			}
			array[index] = (String)lines.get(index);
		}
		return array;
	}

	public String getLastLine()
	{
		return (String)lines.get(lines.size() - 1);
	}

	public String[] getNames()
	{
		int size = names.size();
		if (size == 0) {
			return null;
		}
		String array[] = new String[size];
		for (int index = 0;; index++) {
			if (DecodeOptions.mode == 0) {
				if (index >= size) {
					break;
				}
			} else {
				array[index] = (String)names.get(index);
				break;
			}
			array[index] = (String)names.get(index);
		}
		return array;
	}

	public String[] getTypes()
	{
		int size = types.size();
		if (size == 0) {
			return null;
		}
		String array[] = new String[size];
		for (int index = 0;; index++) {
			if (DecodeOptions.mode == 0) {
				if (index >= size) {
					break;
				}
			} else {
				array[index] = (String)types.get(index);
				break;
			}
			array[index] = (String)types.get(index);
		}
		return array;
	}

	public LinkedList findLabels()
	{
		int size = types.size();
		if (size == 0) {
			return null;
		}
		LinkedList matches = null;
		String value = null;
		for (int index = 0;; index++) {
			if (DecodeOptions.mode == 0) {
				if (index >= size) {
					break;
				}
			} else {
				value = (String)types.get(index);
				if (value.equalsIgnoreCase(strings[57]) || value.equalsIgnoreCase(strings[58]) || value.equalsIgnoreCase(strings[56])) {
					LabelMatch match = new LabelMatch();
					match.index = index;
					match.label = value;
					if (matches == null) {
						matches = new LinkedList();
					}
					matches.add(match);
				}
				break;
			}
			value = (String)types.get(index);
			if (value.equalsIgnoreCase(strings[57]) || value.equalsIgnoreCase(strings[58]) || value.equalsIgnoreCase(strings[56])) {
				LabelMatch match = new LabelMatch();
				match.index = index;
				match.label = value;
				if (matches == null) {
					matches = new LinkedList();
				}
				matches.add(match);
			}
		}
		return matches;
	}

	public String[] getDisplayTypes()
	{
		int size = types.size();
		if (size == 0) {
			return null;
		}
		String array[] = new String[size];
		for (int index = 0;; index++) {
			if (DecodeOptions.mode == 0) {
				if (index >= size) {
					break;
				}
			} else {
				String value = (String)types.get(index);
				array[index] = value.replace('_', ' ');
				break;
			}
			String value = (String)types.get(index);
			array[index] = value.replace('_', ' ');
		}
		return array;
	}

	public int getValueCount()
	{
		return types.size();
	}

	public boolean decodeValue(String input)
	{
		result = null;
		int group = groupIndex;
		int item = itemIndex;
		int size = types.size();
		if (group < 0 || item < 0 || group >= counts.size() || item >= size) {
			return false;
		}
		int position = 0;
		for (int index = 0; index < group; index++) {
			position += ((Integer)counts.get(index)).intValue();
			if (DecodeOptions.mode != 0) {
				break;
			}
		}
		position += item;
		if (position >= size) {
			return false;
		}
		String type = ((String)types.get(position)).toLowerCase().trim();
		if (type.equals(strings[25]) || type.equals(strings[32]) || type.equals(strings[39])) {
			if (!decodeWithCharset(input)) {
				return false;
			}
		} else
		if (type.equals(strings[31]) || type.equals(strings[22]) || type.equals(strings[40])) {
			result = StringCodec.parseNumber(input);
			if (result == null) {
				return false;
			}
		} else
		if (type.equals(strings[34]) || type.equals(strings[26]) || type.equals(strings[21]) || type.equals(strings[35])) {
			String decoded = StringCodec.parseDateTime(input);
			if (decoded == null) {
				result = null;
				return false;
			}
			result = decoded;
			if (DecodeOptions.mode != 0) {
				result = null;
				return false;
			}
		} else
		if (type.equals(strings[33])) {
			if (AppSettings.passThrough) {
				result = input;
				return true;
			}
			String decoded = StringCodec.parseBinaryFloat(input);
			if (decoded == null) {
				result = null;
				return false;
			}
			result = decoded;
			if (DecodeOptions.mode != 0) {
				result = null;
				return false;
			}
		} else
		if (type.equals(strings[41])) {
			if (AppSettings.passThrough) {
				result = input;
				return true;
			}
			String decoded = StringCodec.parseBinaryDouble(input);
			if (decoded == null) {
				result = null;
				return false;
			}
			result = decoded;
			if (DecodeOptions.mode != 0) {
				result = null;
				return false;
			}
		} else
		if (type.equals(strings[36])) {
			if (AppSettings.passThrough) {
				result = input;
				return true;
			}
			String decoded = StringCodec.parseRowid(input);
			if (decoded == null) {
				result = null;
				return false;
			}
			result = decoded;
			if (DecodeOptions.mode != 0) {
				result = null;
				return false;
			}
		} else
		if (type.equals(strings[30])) {
			if (AppSettings.passThrough) {
				result = input;
				return true;
			}
			String decoded = StringCodec.parseNvarchar(input);
			if (decoded == null) {
				result = null;
				return false;
			}
			result = decoded;
			if (DecodeOptions.mode != 0) {
				result = null;
				return false;
			}
		} else
		if (type.equals(strings[24]) || type.equals(strings[27])) {
			setResult(input);
			if (DecodeOptions.mode != 0) {
				return false;
			}
		} else
		if (type.equals(strings[28])) {
			if (!decodeWithCharset(input)) {
				return false;
			}
		} else
		if (type.equals(strings[37])) {
			if (AppSettings.passThrough) {
				result = input;
			} else {
				result = null;
				return false;
			}
		} else
		if (type.equals(strings[38])) {
			if (AppSettings.passThrough) {
				result = input;
			} else {
				result = null;
				return false;
			}
		} else
		if (type.equals(strings[29])) {
			if (AppSettings.passThrough) {
				result = input;
			} else {
				result = null;
				return false;
			}
		} else
		if (type.equals(strings[23])) {
			clearResult();
			if (DecodeOptions.mode != 0) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	private boolean decodeWithCharset(String hex)
	{
		if (charsetPending) {
			if (!Charset.isSupported(charsetName)) {
				System.out.println((new StringBuilder()).append(strings[19]).append(charsetName).append(strings[20]).toString());
				return false;
			}
			charsetPending = false;
		}
		return decodeBytes(hex);
	}

	// The first byte carries the sign and the exponent, the following bytes are base-100 digits
	boolean decodeHexNumber(String hex)
	{
		result = null;
		int length = hex.length();
		if (length > 42 || length % 2 != 0 || length == 0) {
			System.out.println(strings[46]);
			System.out.println((new StringBuilder()).append(strings[47]).append(hex).toString());
			return false;
		}
		if (hex.equalsIgnoreCase(strings[48])) {
			result = "0";
			return true;
		}
		int position = 0;
		try {
			StringBuffer pair = new StringBuffer(4);
			char high = hex.charAt(position++);
			char low = hex.charAt(position++);
			pair.append(high);
			pair.append(low);
			int header = Integer.parseInt(pair.toString(), 16);
			boolean hasPoint = false;
			StringBuffer digits = new StringBuffer(16);
			int exponent;
			String sign = "";
			int remaining = (header & 0x80) == 0 ? (~header & 0x7f) - 65 : (header & 0x7f) - 65;
			if ((header & 0x80) == 0) {
				sign = "-";
				for (exponent = remaining; position < length; position++) {
					pair.delete(0, pair.length());
					high = hex.charAt(position++);
					low = hex.charAt(position);
					pair.append(high);
					pair.append(low);
					String digitText = pair.toString();
					if (digitText.equalsIgnoreCase(strings[49]) && DecodeOptions.mode == 0) {
						break;
					}
					int digit = 101 - Integer.parseInt(digitText, 16);
					if (remaining == -1) {
						hasPoint = true;
						digits.append('.');
						if (digit <= 9) {
							digits.append('0');
						}
						digits.append(digit);
					} else
					if (digit <= 9) {
						digits.append('0');
						digits.append(digit);
					} else {
						digits.append(digit);
					}
					remaining--;
					if (DecodeOptions.mode != 0) {
						break;
					}
				}

				if (exponent > 0) {
					if (digits.length() < 2 * exponent + 2) {
						int padding = (2 * exponent + 2) - digits.length();
						for (int index = 0; index < padding; index++) {
							digits.append('0');
							if (DecodeOptions.mode != 0) {
								break;
							}
						}
					}
				} else
				if (exponent < 0 && !hasPoint) {
					hasPoint = true;
					int capacity = 2 * -exponent + 2;
					StringBuffer leading = new StringBuffer(capacity);
					leading.append('0');
					leading.append('.');
					int zeros = capacity - 4;
					for (int index = 0; index < zeros; index++) {
						leading.append('0');
						if (DecodeOptions.mode != 0) {
							break;
						}
					}
					digits = leading.append(digits);
				}
			} else {
				for (exponent = remaining; position < length; position++) {
					pair.delete(0, pair.length());
					high = hex.charAt(position++);
					low = hex.charAt(position);
					pair.append(high);
					pair.append(low);
					int digit = Integer.parseInt(pair.toString(), 16) - 1;
					if (remaining == -1) {
						hasPoint = true;
						digits.append('.');
						if (digit <= 9) {
							digits.append('0');
							digits.append(digit);
						} else {
							digits.append(digit);
						}
					} else
					if (digit <= 9) {
						digits.append('0');
						digits.append(digit);
					} else {
						digits.append(digit);
					}
					remaining--;
					if (DecodeOptions.mode != 0) {
						break;
					}
				}

				if (exponent > 0) {
					if (digits.length() < 2 * exponent + 2) {
						int padding = (2 * exponent + 2) - digits.length();
						for (int index = 0; index < padding; index++) {
							digits.append('0');
							if (DecodeOptions.mode != 0) {
								break;
							}
						}
					}
				} else
				if (exponent < 0 && !hasPoint) {
					hasPoint = true;
					int capacity = 2 * -exponent + 2;
					StringBuffer leading = new StringBuffer(capacity);
					leading.append('0');
					leading.append('.');
					int zeros = capacity - 4;
					for (int index = 0; index < zeros; index++) {
						leading.append('0');
						if (DecodeOptions.mode != 0) {
							break;
						}
					}
					digits = leading.append(digits);
				}
			}
			if (digits.charAt(0) == '0' && digits.charAt(1) != '.') {
				digits.deleteCharAt(0);
			}
			if (digits.charAt(digits.length() - 1) == '0' && hasPoint) {
				digits.deleteCharAt(digits.length() - 1);
			}
			if (digits.charAt(0) == '.') {
				digits.insert(0, '0');
			}
			result = sign + digits;
		}
		catch (Exception exception) {
			exception.printStackTrace();
			return false;
		}
		return true;
	}

	// Expects seven hex bytes: century, year, month, day, hour, minute and second
	boolean formatDateTime(String s)
	{
		result = null;
		if (s.length() != 14) {
			System.out.println(strings[6]);
			return false;
		}
		StringBuffer buffer = new StringBuffer(4);
		StringBuffer text = new StringBuffer(32);
		try {
			char high = s.charAt(0);
			char low = s.charAt(1);
			buffer.append(high);
			buffer.append(low);
			int century = Integer.parseInt(buffer.toString(), 16) - 100;
			buffer.delete(0, buffer.length());
			high = s.charAt(2);
			low = s.charAt(3);
			buffer.append(high);
			buffer.append(low);
			int year = Integer.parseInt(buffer.toString(), 16) - 100;
			buffer.delete(0, buffer.length());
			high = s.charAt(4);
			low = s.charAt(5);
			buffer.append(high);
			buffer.append(low);
			int month = Integer.parseInt(buffer.toString(), 16);
			buffer.delete(0, buffer.length());
			high = s.charAt(6);
			low = s.charAt(7);
			buffer.append(high);
			buffer.append(low);
			int day = Integer.parseInt(buffer.toString(), 16);
			buffer.delete(0, buffer.length());
			high = s.charAt(8);
			low = s.charAt(9);
			buffer.append(high);
			buffer.append(low);
			int hour = Integer.parseInt(buffer.toString(), 16) - 1;
			buffer.delete(0, buffer.length());
			high = s.charAt(10);
			low = s.charAt(11);
			buffer.append(high);
			buffer.append(low);
			int minute = Integer.parseInt(buffer.toString(), 16) - 1;
			buffer.delete(0, buffer.length());
			high = s.charAt(12);
			low = s.charAt(13);
			buffer.append(high);
			buffer.append(low);
			int second = Integer.parseInt(buffer.toString(), 16) - 1;
			buffer.delete(0, buffer.length());
			if (century < 0 && year > 0)
			{
				System.out.println((new StringBuilder()).append(strings[10]).append(century).append("").append(year).append(strings[4]).toString());
				return false;
			}
			if (month > 12 || month < 1)
			{
				System.out.println((new StringBuilder()).append(strings[15]).append(month).append(strings[7]).toString());
				return false;
			}
			if (day < 1 || day > 31)
			{
				System.out.println((new StringBuilder()).append(strings[8]).append(day).append(strings[11]).toString());
				return false;
			}
			if (hour >= 24 || hour < 0)
			{
				System.out.println((new StringBuilder()).append(strings[1]).append(hour).append(strings[9]).toString());
				return false;
			}
			if (minute >= 60 || minute < 0)
			{
				System.out.println((new StringBuilder()).append(strings[5]).append(minute).append(strings[2]).toString());
				return false;
			}
			if (second >= 60 || second < 0)
			{
				System.out.println((new StringBuilder()).append(strings[3]).append(second).append(strings[14]).toString());
				return false;
			}
			if (day >= 10)
			{
				text.append(day);
			} else
			{
				text.append('0');
				text.append(day);
			}
			text.append('-');
			text.append(monthNames[month]);
			text.append('-');
			int magnitude = century >= 0 ? century : -century;
			buffer.append(magnitude);
			if (buffer.length() == 1)
			{
				buffer.insert(0, '0');
			}
			text.append(buffer);
			buffer.delete(0, buffer.length());
			magnitude = year >= 0 ? year : -year;
			buffer.append(magnitude);
			if (buffer.length() == 1)
			{
				buffer.insert(0, '0');
			}
			text.append(buffer);
			text.append(' ');
			if (hour < 10)
			{
				text.append('0');
				text.append(hour);
			} else
			{
				text.append(hour);
			}
			text.append(':');
			if (minute < 10)
			{
				text.append('0');
				text.append(minute);
			} else
			{
				text.append(minute);
			}
			text.append(':');
			if (second < 10)
			{
				text.append('0');
				text.append(second);
			} else
			{
				text.append(second);
			}
			text.append(' ');
			if (century >= 0)
			{
				text.append(strings[12]);
			} else
			{
				text.append(strings[13]);
			}
			result = text.toString();
			return true;
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			return false;
		}
	}

	private boolean decodeBytes(String hex)
	{
		result = null;
		try {
			byte bytes[] = DecodeOptions.toBytes(hex.trim());
			result = new String(bytes, charsetName);
		}
		catch (Exception exception) {
			System.err.println((new StringBuilder()).append(strings[0]).append(hex).toString());
			return false;
		}
		return true;
	}

	private boolean setResult(String s)
	{
		result = s;
		return true;
	}

	private boolean clearResult()
	{
		result = "";
		return true;
	}
}
