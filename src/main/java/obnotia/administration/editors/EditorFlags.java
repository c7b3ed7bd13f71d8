/*
 * Keeps a process-wide registry of named boolean flags, string values and aliases in three static
 * Hashtables, plus an enabled switch. Flag lookups try the exact key first and then fall back to a
 * stored key that matches it ignoring case.
 */
package obnotia.administration.editors;

import java.util.Enumeration;
import java.util.Hashtable;

public class EditorFlags
{
  public static final String PREFIX = "";
  public static final String SUFFIX = "";
  public static final String SEPARATOR = "";

  static Hashtable booleanFlags = new Hashtable();
  static Hashtable aliasMap = new Hashtable();
  static Hashtable stringValueMap = new Hashtable();
  static boolean enabled = false;

  public static boolean isEnabled()
  {
    return enabled;
  }

  public static void setEnabled(boolean enabled)
  {
    EditorFlags.enabled = enabled;
  }

  // Returns the stored flag key equal to the given one ignoring case, else the given key
  public static String findKeyIgnoreCase(String key)
  {
    int i = HTMLEditor.controlFlag;

    try
    {
      // The keys are scanned in Hashtable enumeration order, which is unspecified, so keys
      // differing only in case have no defined winner; with no match, the argument is returned.
      Enumeration e = booleanFlags.keys();

      while ( e.hasMoreElements() )
      {
        String _key = (String) e.nextElement();
        
        if(i != 0) return _key;

        if(_key.equalsIgnoreCase(key))
          return _key;
        
        if ( i != 0 ) break;
      }
    }
    catch(Throwable t)
    {
      return key;
    }

    return key;
  }

  public static boolean hasFlag(String key)
  {
    int i = HTMLEditor.controlFlag;

    try
    {
      // Any stored flag counts here, whether true or false; the method returns false only when
      // both the exact and the case-insensitive lookups miss.
      Boolean bool = (Boolean) booleanFlags.get(key);
      if(bool != null) return true;

      String _key = findKeyIgnoreCase(key);

      if(bool != null || i == 0 && _key != null && (bool = (Boolean) booleanFlags.get(_key)) != null) return true;

    } 
    catch(Throwable t)
    {
      return false;
    }
    return false;
  }

  public static boolean getFlag(String key)
  {
    int i = HTMLEditor.controlFlag;

    // Example: after setFlag("Bold", true), getFlag("bold") misses the exact lookup, finds "Bold"
    // through the scan and returns true, while an unknown key returns false.
    Boolean bool = (Boolean) booleanFlags.get(key);

    if(i == 0 && bool == null)
    {
      String _key = findKeyIgnoreCase(key);
      if(_key != null)
        bool = (Boolean) booleanFlags.get(_key);
    }
    if(i == 0 && bool == null) return false;

    return bool.booleanValue();
  }

  public static void setFlag(String key, boolean flag)
  {
    booleanFlags.put(key, new Boolean(flag));
  }

  public static void putStringValue(String key, String value)
  {
    stringValueMap.put(key, value);
  }

  public static void putAlias(String key, String alias)
  {
    aliasMap.put(key, alias);
  }

  /**
   * These return the live tables themselves, so changes made through them affect every lookup.
   */
  static Hashtable getFlags()
  {
    return booleanFlags;
  }

  static Hashtable getStringValues()
  {
    return stringValueMap;
  }

  static Hashtable getAliases()
  {
    return aliasMap;
  }

}
