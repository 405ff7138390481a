/*
 * Checks once, at class load, whether java.sql.Date can be loaded, and exposes the date, time and
 * timestamp adapter factories only when it can. Otherwise all three factory fields are null and
 * SQL_TYPES_SUPPORTED is false, so callers must test the flag or the field before use.
 */
package app.sqltypes;

import java.sql.Date;
import java.sql.Timestamp;

import json.internal.DateType;
import json.tree.TypeAdapterFactory;

public final class SqlTypesSupport {
  public static final boolean SQL_TYPES_SUPPORTED;
  public static TypeAdapterFactory DATE_FACTORY;
  public static TypeAdapterFactory TIME_FACTORY;
  public static final TypeAdapterFactory TIMESTAMP_FACTORY;

  static {
    boolean sqlTypesSupported;
    try {
      Class.forName("java.sql.Date");
      sqlTypesSupported = true;
    } catch (ClassNotFoundException e) {
      sqlTypesSupported = false;
    }
    SQL_TYPES_SUPPORTED = sqlTypesSupported;

    if (sqlTypesSupported) {
      new DateType<Date>(Date.class) {};
      new DateType<Timestamp>(Timestamp.class) {};

      DATE_FACTORY = DateTypeAdapter.FACTORY;
      TIME_FACTORY = TimeTypeAdapter.FACTORY;
      TIMESTAMP_FACTORY = TimestampTypeAdapter.FACTORY;
    } else {
      DATE_FACTORY = null;
      TIME_FACTORY = null;
      TIMESTAMP_FACTORY = null;
    }
  }
}
