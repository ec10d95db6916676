/*
 * Media3 data-source factory that returns, on every call, the one FileDataSource given at
 * construction, passed unchanged through AudioPlayer.toDataSource, so all readers share that
 * instance.
 */
package ui.chat.presenter.audio;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.FileDataSource;

public final class FileDataSourceFactory
        implements DataSource.Factory {

    private final FileDataSource source;

    public FileDataSourceFactory(FileDataSource source) {
        this.source = source;
    }

    @Override
    public final DataSource createDataSource() {
        return AudioPlayer.toDataSource(source);
    }
}
