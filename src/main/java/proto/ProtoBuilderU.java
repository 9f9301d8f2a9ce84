/*
 * Protobuf lite builder that adds no setters; its constructor hands the message to the base
 * Builder.
 */
package proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ProtoBuilderU extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {

  public ProtoBuilderU(GeneratedMessageLite lite) {
    super(lite);
  }
}
