/*
 * Carries an ad's delivery settings, a data type and a budgetIvtList of strings, assembled through
 * AdExtraBuilder's chained setters and build(), which copies both into final fields. The list
 * reference is kept as given, so later edits to that list still show through.
 */
package com.telrono.overseas.advlib.core;

import java.util.List;

public class AdExtra {

    /*
     * 预算IVT列表
     */
    public final List budgetIvtList;

    /**
     * 投放广告类型 参考{@link AdExtraKeys#DT_ALL_ALLOWED}
     */
    public final int dataType;

    public AdExtra(AdExtraBuilder builder) {
        this.dataType = builder.dataType;
        this.budgetIvtList = builder.budgetIvtList;
    }

    public List<String> getBudgetIvtList() {
        return budgetIvtList;
    }

    public int getDataType() {
        return dataType;
    }


    public static final class AdExtraBuilder {

        public int dataType;

        public List budgetIvtList;

        /**
         * Each call makes a new AdExtra from the builder's current values; dataType is 0 if setDt
         * was never called.
         */
        public AdExtra build() {
            return new AdExtra(this);
        }

        public AdExtraBuilder setBudgetIvtList(List<String> budgetIvtList) {
            this.budgetIvtList = budgetIvtList;
            return this;
        }

        public AdExtraBuilder setDt(int dataType) {
            this.dataType = dataType;
            return this;
        }
    }
}
