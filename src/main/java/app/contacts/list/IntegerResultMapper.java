/*
 * RxJava map step that passes each Integer, together with the stored value, to
 * ContactListPresenter.persistItemType and emits the same Integer unchanged.
 */
package app.contacts.list;

import io.reactivex.functions.Function;

public final class IntegerResultMapper implements Function<Integer, Integer> {
    private final int value;

    public IntegerResultMapper(int value) {
        this.value = value;
    }

    @Override
    public final Integer apply(Integer obj) throws Exception {
        int value = this.value;
        Integer num = obj;
        ContactListPresenter.persistItemType(value, num);
        return num;
    }
}
