/*
 * Implements ValueSetter by casting its target to a DataHolder and replacing the setter of that
 * holder's DataValue with a new CallbackWrapper around the given ResultCallback2.
 */
package firestore;

import holders.DataHolder;

import results.ResultCallback2;

import values.DataValue;

import setters.ValueSetter;

public final class CallbackWrapper implements ValueSetter {
    public final Object target;

    public CallbackWrapper(Object target) {
        this.target = target;
    }

    @Override
    public void set(ResultCallback2 resultCallback) {
        DataHolder dataHolder = (DataHolder) this.target;
        ((DataValue) dataHolder.value).setter = new CallbackWrapper(resultCallback);
    }
}
