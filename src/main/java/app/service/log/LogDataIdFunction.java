/*
 * Singleton raw Function that casts each argument to LogData and returns its data field; an
 * argument of any other type throws ClassCastException.
 */
package app.service.log;

import com.galdarel.messenger.data.db.table.LogData;

import java.util.function.Function;

public final class LogDataIdFunction implements Function {
    public static final LogDataIdFunction INSTANCE = new LogDataIdFunction();

    @Override
    public final Object apply(Object it) {
        return ((LogData) it).data;
    }

    private LogDataIdFunction() {
    }
}
