package proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.type.LatLng;

public final class LatLngBuilder extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {

  /** Sets the latitude of the message being built. */
  public final void setLatitude2(double value) {
    // copyOnWrite must come first so the edit never touches a message already returned by build().
    copyOnWrite();
    ((LatLng) instance).setLatitude(value);
  }

  /** Sets the longitude of the message being built. */
  public final void setLongitude2(double value) {
    // Follows the same copy-before-mutate rule as setLatitude2.
    copyOnWrite();
    ((LatLng) instance).setLongitude(value);
  }

  public LatLngBuilder(GeneratedMessageLite lite) {
    super(lite);
  }
}
