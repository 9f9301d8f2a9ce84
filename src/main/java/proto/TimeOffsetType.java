/*
 * Three constants: a UTC offset, a time zone, or neither set.
 */
package proto;

public enum TimeOffsetType {
  UTC_OFFSET,
  TIME_ZONE,
  TIMEOFFSET_NOT_SET
}
