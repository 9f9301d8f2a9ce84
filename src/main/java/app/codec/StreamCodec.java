package app.codec;

import com.facebook.appevents.g_2;

import encoder.ViewHelper2;
import encoding.TripletEncoder;

public final class StreamCodec extends TripletEncoder {
    public final int mode;

    public StreamCodec(int mode) {
        super(17);
        this.mode = mode;
    }

    @Override
    public void process(ViewHelper2 pSymbolInfo) {
        switch(this.mode) {
            case 1: {
                StringBuilder resultBuffer = new StringBuilder();
                while (pSymbolInfo.hasMoreChars()) {
                    char c = pSymbolInfo.currentChar();
                    pSymbolInfo.pos++;
                    this.encodeChar(c, resultBuffer);
                    int count = resultBuffer.length();
                    if (count % 3 == 0) {
                        TripletEncoder.writeNextTriplet(pSymbolInfo, resultBuffer);
                        // Stop once the look-ahead prefers another encoding
                        if (g_2.z(pSymbolInfo.msg, pSymbolInfo.pos, 3) != 3) {
                            pSymbolInfo.newEncoding = 0;
                            break;
                        }
                    }
                }
                this.handleEOD(pSymbolInfo, resultBuffer);
                break;
            }
            default: {
                super.process(pSymbolInfo);
            }
        }

    }

    @Override
    public final int encodeChar(char c, StringBuilder sb) {
        switch(this.mode) {
            case 0: {
                if (c == 32) {
                    sb.append('\u0003');
                } else if (c >= 48 && c <= 57) {
                    sb.append((char)(c - 44));
                } else if (c >= 97 && c <= 122) {
                    sb.append((char)(c - 83));
                } else {
                    if (c < 32) {
                        sb.append('\u0000');
                        sb.append(c);
                        return 2;
                    }

                    if (c >= 33 && c <= 47) {
                        sb.append('\u0001');
                        sb.append((char)(c - 33));
                        return 2;
                    }

                    if (c >= 58 && c <= 64) {
                        sb.append('\u0001');
                        sb.append((char)(c - 43));
                        return 2;
                    }

                    if (c >= 91 && c <= 95) {
                        sb.append('\u0001');
                        sb.append((char)(c - 69));
                        return 2;
                    }

                    if (c == 96) {
                        sb.append('\u0002');
                        sb.append((char)(c - 96));
                        return 2;
                    }

                    if (c >= 65 && c <= 90) {
                        sb.append('\u0002');
                        sb.append((char)(c - 64));
                        return 2;
                    }

                    if (c < 123 || c > 127) {
                        sb.append("\u0001\u001e");
                        return 2 + this.encodeChar((char)(c - 128), sb);
                    }

                    sb.append('\u0002');
                    sb.append((char)(c - 96));
                    return 2;
                }

                return 1;
            }
            default: {
                if (c != '\r') {
                    if (c != ' ') {
                        if (c != '*') {
                            if (c != '>') {
                                if (c >= '0' && c <= '9') {
                                    sb.append((char)(c - 44));
                                } else {
                                    if (c < 'A' || c > 'Z') {
                                        // g_2.r reports the illegal character and does not return
                                        g_2.r(c);
                                        throw null;
                                    }
                                    sb.append((char)(c - 51));
                                }
                            } else {
                                sb.append('\u0002');
                            }
                        } else {
                            sb.append('\u0001');
                        }
                    } else {
                        sb.append('\u0003');
                    }
                } else {
                    sb.append('\u0000');
                }

                return 1;
            }
        }
    }

    @Override
    public final int getEncodingMode() {
        switch(this.mode) {
            case 0: {
                return 2;
            }
            default: {
                return 3;
            }
        }
    }

    @Override
    public void handleEOD(ViewHelper2 pSymbolInfo, StringBuilder resultBuffer) {
        switch(this.mode) {
            case 1: {
                StringBuilder builder = (StringBuilder)pSymbolInfo.codewords;
                pSymbolInfo.updateSymbolInfo(builder.length());
                int available = ((SymbolInfo)pSymbolInfo.symbolInfo).dataCapacity - builder.length();
                int count = resultBuffer.length();
                pSymbolInfo.pos -= count;
                String msg = pSymbolInfo.msg;
                if (msg.length() - pSymbolInfo.skipAtEnd - pSymbolInfo.pos > 1
                    || available > 1
                    || msg.length() - pSymbolInfo.skipAtEnd - pSymbolInfo.pos != available) {
                    pSymbolInfo.writeCodeword('\u00fe');
                }

                if (pSymbolInfo.newEncoding < 0) {
                    pSymbolInfo.newEncoding = 0;
                }
                break;
            }
            default: {
                super.handleEOD(pSymbolInfo, resultBuffer);
            }
        }

    }
}
