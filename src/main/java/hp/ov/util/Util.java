package hp.ov.util;

public class Util
{
    /**
     * Returns src with every occurrence of tokens[i] replaced by values[i]. Matching is literal;
     * a value is not scanned again for its own token, but later tokens are matched in it. A null
     * value counts as "".
     */
    public static String translate(String src, String[] tokens, String[] values)
    {
	if (src == null)
	    return null;
	// Each token runs over the result of the earlier ones. For example, tokens {"$a","$b"} with
	// values {"$b","x"} turn "$a" into "x".
	for (int i = 0; i < tokens.length; i++)
	{
	    String value = values[i] == null ? "" : values[i];
	    StringBuffer sb = new StringBuffer();
	    int start = 0;
	    int found;
	    while ((found = src.indexOf(tokens[i], start)) >= 0)
	    {
		sb.append(src.substring(start, found)).append(value);
		// The search restarts after the match, so an inserted value is not searched again for the
		// same token.
		start = found + tokens[i].length();
	    }
	    src = sb.append(src.substring(start)).toString();
	}
	return src;
    }
}
