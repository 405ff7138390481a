/*
 * Gathers static helpers: string and builder joins, collection adders, a property-backed flag
 * read, fixed-size copies of EnumInts arrays, and many switch tables that map small int codes to
 * names or numbers. The class has no fields, so no call keeps state between calls; results come
 * from the arguments and the library objects that are called. The flag tables getFlagBits,
 * getFlagMask and isBoolFlag share codes 1 to 25, and matchesFlags combines the first two. Codes a
 * table does not list either throw, through throw null (a NullPointerException) or an
 * AssertionError, or yield the four-letter string "null", depending on the table.
 */
package androidx.activity.result;

import app.config.Dimens;

import com.sun.tools.javac.util.Options;

import s.EnumInts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Properties;

import model.NameValues;

import text.StringTable;

import com.sun.tools.javac.util.Pair;

public final class StaticHelpers {

  /**
   * Creates a new builder holding only the one character, so the caller owns it and may keep
   * appending.
   */
  public static StringBuilder charToBuilder(char value) {
     return new StringBuilder().append(value);
  }

  /**
   * Appends the three strings in order into a new builder; a null argument appends the text
   * "null", so ("a", null, "b") yields "anullb".
   */
  public static StringBuilder joinToBuilder(String first, String second, String third) {
     return (new StringBuilder()).append(first).append(second).append(third);
  }

  public static Pair createPair(Pair target, Pair previous, Options options) {
     return new Pair(previous, options);
  }

  /**
   * Appends one new entry at the end of list on each call; names already present are not checked,
   * so repeated names give repeated entries.
   */
  public static void addPair(String name, String value, ArrayList<NameValues.Entry> list) {
     list.add(new NameValues.Entry(name, value));
  }

  /**
   * Adds the four strings in argument order; a LinkedHashSet ignores elements it already holds, so
   * ("a", "b", "a", "c") leaves the set as a, b, c, with a kept in its first position.
   */
  public static void addAllStrings(
      LinkedHashSet<String> set, String first, String second, String third, String fourth) {
     set.add(first);
     set.add(second);
     set.add(third);
     set.add(fourth);
  }

  /**
   * The property key joins prefix, name and suffix with no separator, so "a", "b", "c" looks up
   * "abc"; the value found and defaultValue both go to Dimens.toBoolean.
   */
  public static boolean getPropertyFlag(
      String prefix, String name, String suffix, Properties properties, boolean defaultValue) {
     return Dimens.toBoolean(Dimens.getProperty(properties, prefix + name + suffix), defaultValue);
  }

  /**
   * Returns a fresh four-element array, so writes to it leave the array from EnumInts untouched.
   * System.arraycopy throws IndexOutOfBoundsException if that array holds fewer than four.
   */
  public static int[] valuesOfFour() {
     int[] values = EnumInts.values(4);
     int[] copy = new int[4];
     System.arraycopy(values, 0, copy, 0, 4);
     return copy;
  }

  /**
   * Uses the same copy pattern as valuesOfFour but with length three: the caller gets a new array
   * it may change without touching the EnumInts one, and a source shorter than three makes
   * System.arraycopy throw IndexOutOfBoundsException.
   */
  public static int[] valuesOfThree() {
     int[] values = EnumInts.values(3);
     int[] copy = new int[3];
     System.arraycopy(values, 0, copy, 0, 3);
     return copy;
  }

  /**
   * The long is written in decimal with its sign, so "id" with -5 gives "id-5".
   */
  public static String concatWithLong(String text, long number) {
     return text + number;
  }

  /**
   * A null argument becomes the text "null" in the result instead of throwing.
   */
  public static String concatStrings(String first, String second, String third) {
     return first + second + third;
  }

  /**
   * Mutates the caller's builder and returns its whole contents, not only the appended part: a
   * builder holding "x" with 7 and "y" returns "x7y" and keeps that text.
   */
  public static String appendIntAndString(StringBuilder builder, int number, String text) {
     builder.append(number);
     builder.append(text);
     return builder.toString();
  }

  /**
   * The put runs before the second lookup, so the map already holds the new value, replacing any
   * earlier one for key, even if reading resultIndex then fails.
   */
  public static String storeAndLookup(StringTable table, int valueIndex, HashMap<String, String> map, String key, int resultIndex) {
     map.put(key, table.getString(valueIndex));
     return table.getString(resultIndex);
  }

  /**
   * Maps codes 1 through 9 to status names; any other code reaches throw null, which raises
   * NullPointerException, so callers must pass only listed codes.
   */
  public static String getStatusName(int code) {
     switch(code) {
        case 1:
           return "SUCCEED";
        case 2:
           return "NETWORK_NOT_AVAILABLE";
        case 3:
           return "SOCKET_READ_WRITE_TIMEOUT";
        case 4:
           return "CONNECT_FAILED";
        case 5:
           return "PAGE_NOT_FOUND";
        case 6:
           return "SERVER_INTERNAL_ERROR";
        case 7:
           return "DATA_ERROR";
        case 8:
           return "PART_DATA_ITEM_DOWNLOAD_FAILED";
        case 9:
           return "PART_DATA_ITEM_LOAD_FAILED";
        default:
           throw null;
     }
  }

  /**
   * Handles codes 1 through 6 only; code 1 shares the name "SUCCEED" with getStatusName, and any
   * other code throws NullPointerException.
   */
  public static String getErrorName(int code) {
     switch(code) {
        case 1:
           return "SUCCEED";
        case 2:
           return "DEX_FILE_NOT_EXISTS";
        case 3:
           return "CLASS_NOT_FOUND";
        case 4:
           return "NO_SUCH_METHOD";
        case 5:
           return "INVOKE_METHOD_EXCEPTION";
        case 6:
           return "ELF_CREATE_SUBPROCESS_ERROR";
        default:
           throw null;
     }
  }

  /**
   * Unlike the throwing tables, an unlisted code returns the four-character string "null", not a
   * null reference, so a null check cannot tell it apart from a real name.
   */
  public static String getChangeTypeName(int code) {
     switch(code) {
        case 1:
           return "NONE";
        case 2:
           return "ADDING";
        case 3:
           return "REMOVING";
        default:
           return "null";
     }
  }

  /**
   * Handles codes 1 to 3 only; others throw NullPointerException.
   */
  public static String getRetentionName(int code) {
     switch(code) {
        case 1:
           return "SOURCE";
        case 2:
           return "CLASS";
        case 3:
           return "RUNTIME";
        default:
           throw null;
     }
  }

  /**
   * Handles codes 1 to 4; any other code yields the string "null" rather than throwing.
   */
  public static String getNestingName(int code) {
     switch(code) {
        case 1:
           return "OuterLess";
        case 2:
           return "InnerOfProcessed";
        case 3:
           return "InnerOfNotEnclosing";
        case 4:
           return "AtExit";
        default:
           return "null";
     }
  }

  /**
   * Kinds 1 to 7 each get a distinct single bit (1, 2, 4, 16, 32, 8, 64, so kind 6 takes 8 and
   * kind 4 takes 16), kinds 8 to 25 get 0, and any other kind throws NullPointerException. Because
   * the seven bits differ, OR-ing the results of several kinds loses none of them.
   */
  public static int getFlagBits(int kind) {
     switch(kind) {
        case 1:
           return 1;
        case 2:
           return 2;
        case 3:
           return 4;
        case 4:
           return 16;
        case 5:
           return 32;
        case 6:
           return 8;
        case 7:
           return 64;
        case 8:
           return 0;
        case 9:
           return 0;
        case 10:
           return 0;
        case 11:
           return 0;
        case 12:
           return 0;
        case 13:
           return 0;
        case 14:
           return 0;
        case 15:
           return 0;
        case 16:
           return 0;
        case 17:
           return 0;
        case 18:
           return 0;
        case 19:
           return 0;
        case 20:
           return 0;
        case 21:
           return 0;
        case 22:
           return 0;
        case 23:
           return 0;
        case 24:
           return 0;
        case 25:
           return 0;
        default:
           throw null;
     }
  }

  /**
   * For each of kinds 1 to 7 the mask contains that kind's own bit from getFlagBits: kind 2 gives
   * 122, binary 1111010, which holds 2, while kind 1 gives 125, binary 1111101, which lacks 2.
   * Kinds 8 to 25 give 0, and other kinds throw NullPointerException.
   */
  public static int getFlagMask(int kind) {
     switch(kind) {
        case 1:
           return 125;
        case 2:
           return 122;
        case 3:
           return 124;
        case 4:
           return 112;
        case 5:
           return 96;
        case 6:
           return 120;
        case 7:
           return 64;
        case 8:
           return 0;
        case 9:
           return 0;
        case 10:
           return 0;
        case 11:
           return 0;
        case 12:
           return 0;
        case 13:
           return 0;
        case 14:
           return 0;
        case 15:
           return 0;
        case 16:
           return 0;
        case 17:
           return 0;
        case 18:
           return 0;
        case 19:
           return 0;
        case 20:
           return 0;
        case 21:
           return 0;
        case 22:
           return 0;
        case 23:
           return 0;
        case 24:
           return 0;
        case 25:
           return 0;
        default:
           throw null;
     }
  }

  /**
   * Lists only kinds 1 to 6, so kinds 7 to 25, which getFlagBits accepts, throw
   * NullPointerException here; results are 0 or negative, from 0 for kind 1 down to -10 for kind
   * 6.
   */
  public static int getFlagShift(int kind) {
     switch(kind) {
        case 1:
           return 0;
        case 2:
           return -4;
        case 3:
           return -1;
        case 4:
           return -2;
        case 5:
           return -3;
        case 6:
           return -10;
        default:
           throw null;
     }
  }

  /**
   * Kind 1 gives "javac." and kind 2 gives "compiler.misc."; both end in a dot, so appending a key
   * such as "x" to kind 2 yields "compiler.misc.x". Other kinds throw NullPointerException.
   */
  public static String getMessagePrefix(int kind) {
     switch(kind) {
        case 1:
           return "javac.";
        case 2:
           return "compiler.misc.";
        default:
           throw null;
     }
  }

  /**
   * True for kinds 1 to 8 and false for 9 to 25; any other kind throws NullPointerException, so
   * this also rejects kinds outside the shared 1 to 25 range.
   */
  public static boolean isBoolFlag(int kind) {
     switch(kind) {
        case 1:
           return true;
        case 2:
           return true;
        case 3:
           return true;
        case 4:
           return true;
        case 5:
           return true;
        case 6:
           return true;
        case 7:
           return true;
        case 8:
           return true;
        case 9:
           return false;
        case 10:
           return false;
        case 11:
           return false;
        case 12:
           return false;
        case 13:
           return false;
        case 14:
           return false;
        case 15:
           return false;
        case 16:
           return false;
        case 17:
           return false;
        case 18:
           return false;
        case 19:
           return false;
        case 20:
           return false;
        case 21:
           return false;
        case 22:
           return false;
        case 23:
           return false;
        case 24:
           return false;
        case 25:
           return false;
        default:
           throw null;
     }
  }

  // True when the mask of the first kind shares a bit with the flag of the second kind.
  public static final boolean matchesFlags(int kind, int otherKind) {
     // getFlagMask runs first, so an unlisted kind throws before otherKind is checked. Kind 1 with
     // otherKind 3 gives 125 & 4 = 4, true; kind 1 with otherKind 2 gives 125 & 2 = 0, false. A
     // kind from 8 to 25 on either side yields false because its mask or bit is 0, and each of
     // kinds 1 to 7 matches itself.
     return (getFlagMask(kind) & getFlagBits(otherKind)) != 0;
  }

  // Whether the value fits the numeric range of the given kind.
  public static final boolean isInRangeForKind(int kind, int value) {
     // Kinds 1, 2 and 3 use the bounds of Java byte, char and short, kind 6 accepts every int, and
     // kind 8 accepts only 0 and 1; kind 0 throws NullPointerException and any other unlisted kind
     // throws AssertionError. For example, kind 1 with 200 is false because 200 > 127, while kind
     // 2 with 200 is true.
     switch(kind) {
        case 0:
           throw null;
        case 1:
           return -128 <= value && value <= 127;
        case 2:
           return 0 <= value && value <= '\uffff';
        case 3:
           return -32768 <= value && value <= 32767;
        case 6:
           return true;
        case 8:
           return 0 <= value && value <= 1;
        default:
           throw new AssertionError();
     }
  }

  /**
   * Gives names for codes 1 to 108; a code outside that span returns the text "null" rather than
   * throwing, so the result is never a null reference.
   */
  public static String getTreeKindName(int kind) {
     switch(kind) {
        case 1:
           return "ANNOTATED_TYPE";
        case 2:
           return "ANNOTATION";
        case 3:
           return "TYPE_ANNOTATION";
        case 4:
           return "ARRAY_ACCESS";
        case 5:
           return "ARRAY_TYPE";
        case 6:
           return "ASSERT";
        case 7:
           return "ASSIGNMENT";
        case 8:
           return "BLOCK";
        case 9:
           return "BREAK";
        case 10:
           return "CASE";
        case 11:
           return "CATCH";
        case 12:
           return "CLASS";
        case 13:
           return "COMPILATION_UNIT";
        case 14:
           return "CONDITIONAL_EXPRESSION";
        case 15:
           return "CONTINUE";
        case 16:
           return "DO_WHILE_LOOP";
        case 17:
           return "ENHANCED_FOR_LOOP";
        case 18:
           return "EXPRESSION_STATEMENT";
        case 19:
           return "MEMBER_SELECT";
        case 20:
           return "MEMBER_REFERENCE";
        case 21:
           return "FOR_LOOP";
        case 22:
           return "IDENTIFIER";
        case 23:
           return "IF";
        case 24:
           return "IMPORT";
        case 25:
           return "INSTANCE_OF";
        case 26:
           return "LABELED_STATEMENT";
        case 27:
           return "METHOD";
        case 28:
           return "METHOD_INVOCATION";
        case 29:
           return "MODIFIERS";
        case 30:
           return "NEW_ARRAY";
        case 31:
           return "NEW_CLASS";
        case 32:
           return "LAMBDA_EXPRESSION";
        case 33:
           return "PACKAGE";
        case 34:
           return "PARENTHESIZED";
        case 35:
           return "PRIMITIVE_TYPE";
        case 36:
           return "RETURN";
        case 37:
           return "EMPTY_STATEMENT";
        case 38:
           return "SWITCH";
        case 39:
           return "SYNCHRONIZED";
        case 40:
           return "THROW";
        case 41:
           return "TRY";
        case 42:
           return "PARAMETERIZED_TYPE";
        case 43:
           return "UNION_TYPE";
        case 44:
           return "INTERSECTION_TYPE";
        case 45:
           return "TYPE_CAST";
        case 46:
           return "TYPE_PARAMETER";
        case 47:
           return "VARIABLE";
        case 48:
           return "WHILE_LOOP";
        case 49:
           return "POSTFIX_INCREMENT";
        case 50:
           return "POSTFIX_DECREMENT";
        case 51:
           return "PREFIX_INCREMENT";
        case 52:
           return "PREFIX_DECREMENT";
        case 53:
           return "UNARY_PLUS";
        case 54:
           return "UNARY_MINUS";
        case 55:
           return "BITWISE_COMPLEMENT";
        case 56:
           return "LOGICAL_COMPLEMENT";
        case 57:
           return "MULTIPLY";
        case 58:
           return "DIVIDE";
        case 59:
           return "REMAINDER";
        case 60:
           return "PLUS";
        case 61:
           return "MINUS";
        case 62:
           return "LEFT_SHIFT";
        case 63:
           return "RIGHT_SHIFT";
        case 64:
           return "UNSIGNED_RIGHT_SHIFT";
        case 65:
           return "LESS_THAN";
        case 66:
           return "GREATER_THAN";
        case 67:
           return "LESS_THAN_EQUAL";
        case 68:
           return "GREATER_THAN_EQUAL";
        case 69:
           return "EQUAL_TO";
        case 70:
           return "NOT_EQUAL_TO";
        case 71:
           return "AND";
        case 72:
           return "XOR";
        case 73:
           return "OR";
        case 74:
           return "CONDITIONAL_AND";
        case 75:
           return "CONDITIONAL_OR";
        case 76:
           return "MULTIPLY_ASSIGNMENT";
        case 77:
           return "DIVIDE_ASSIGNMENT";
        case 78:
           return "REMAINDER_ASSIGNMENT";
        case 79:
           return "PLUS_ASSIGNMENT";
        case 80:
           return "MINUS_ASSIGNMENT";
        case 81:
           return "LEFT_SHIFT_ASSIGNMENT";
        case 82:
           return "RIGHT_SHIFT_ASSIGNMENT";
        case 83:
           return "UNSIGNED_RIGHT_SHIFT_ASSIGNMENT";
        case 84:
           return "AND_ASSIGNMENT";
        case 85:
           return "XOR_ASSIGNMENT";
        case 86:
           return "OR_ASSIGNMENT";
        case 87:
           return "INT_LITERAL";
        case 88:
           return "LONG_LITERAL";
        case 89:
           return "FLOAT_LITERAL";
        case 90:
           return "DOUBLE_LITERAL";
        case 91:
           return "BOOLEAN_LITERAL";
        case 92:
           return "CHAR_LITERAL";
        case 93:
           return "STRING_LITERAL";
        case 94:
           return "NULL_LITERAL";
        case 95:
           return "UNBOUNDED_WILDCARD";
        case 96:
           return "EXTENDS_WILDCARD";
        case 97:
           return "SUPER_WILDCARD";
        case 98:
           return "ERRONEOUS";
        case 99:
           return "INTERFACE";
        case 100:
           return "ENUM";
        case 101:
           return "ANNOTATION_TYPE";
        case 102:
           return "MODULE";
        case 103:
           return "EXPORTS";
        case 104:
           return "OPENS";
        case 105:
           return "PROVIDES";
        case 106:
           return "REQUIRES";
        case 107:
           return "USES";
        case 108:
           return "OTHER";
        default:
           return "null";
     }
  }

  /**
   * Gives names for tags 1 to 25; other tags return the string "null" and do not throw.
   */
  public static String getTypeTagName(int tag) {
     switch(tag) {
        case 1:
           return "BYTE";
        case 2:
           return "CHAR";
        case 3:
           return "SHORT";
        case 4:
           return "LONG";
        case 5:
           return "FLOAT";
        case 6:
           return "INT";
        case 7:
           return "DOUBLE";
        case 8:
           return "BOOLEAN";
        case 9:
           return "VOID";
        case 10:
           return "CLASS";
        case 11:
           return "ARRAY";
        case 12:
           return "METHOD";
        case 13:
           return "PACKAGE";
        case 14:
           return "MODULE";
        case 15:
           return "TYPEVAR";
        case 16:
           return "WILDCARD";
        case 17:
           return "FORALL";
        case 18:
           return "DEFERRED";
        case 19:
           return "BOT";
        case 20:
           return "NONE";
        case 21:
           return "ERROR";
        case 22:
           return "UNKNOWN";
        case 23:
           return "UNDETVAR";
        case 24:
           return "UNINITIALIZED_THIS";
        case 25:
           return "UNINITIALIZED_OBJECT";
        default:
           return "null";
     }
  }

  /**
   * Gives names for attributes 1 to 8, with 1 mapped to "UNKNOWN"; other values return the string
   * "null".
   */
  public static String getLayoutAttributeName(int attribute) {
     switch(attribute) {
        case 1:
           return "UNKNOWN";
        case 2:
           return "HORIZONTAL_DIMENSION";
        case 3:
           return "VERTICAL_DIMENSION";
        case 4:
           return "LEFT";
        case 5:
           return "RIGHT";
        case 6:
           return "TOP";
        case 7:
           return "BOTTOM";
        case 8:
           return "BASELINE";
        default:
           return "null";
     }
  }
}
