package com.melvator.primalreborn.data;

/**
 * Версии формата сохранённых данных primalreborn.
 *
 * - {@link #SCHEMA}: текущая версия схемы данных мира (племена, лагеря, рынок);
 *   её поднимает WorldMigrations.
 * - {@link #LEGACY_SCHEMA} и {@link #LEGACY_GEOLOGY}: версии, которые считаются
 *   у мира, загруженного без записи о версиях.
 */
public final class DataVersions {
    /**
     * Must equal the size of WorldMigrations.STEPS, or WorldMigrations fails to initialize.
     */
    public static final int SCHEMA = 1;

    public static final int LEGACY_SCHEMA = 0;
    public static final int LEGACY_GEOLOGY = 1;

    private DataVersions() {
    }
}
