package app.audio.stream;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import app.audio.capture.AudioCacheFile;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes the two headers once on open, then one packet per writeSamples call.
 */
@TargetApi(Build.VERSION_CODES.M)
public class OpusFileWriter extends EncoderWriter {
    public l.c.a.d_2 fileWriter;
    public l.c.a.f_2 encoder;
    public long lastGranule = 0L;

    public OpusFileWriter(Context context, AudioCacheFile.Config config, FileDescriptor fd) {
        super(context, config, fd);
    }

    @Override
    public void open(AudioCacheFile.Config config, FileDescriptor out) {
        super.open(config, out);

        try {
            l.c.b.b_2 idHeader = new l.c.b.b_2();
            idHeader.f = config.channels;
            idHeader.i = 0;
            idHeader.g = 0;
            idHeader.h = config.sampleRate;
            l.c.c.a commentHeader = new l.c.b.d_2();

            FileOutputStream fileOutputStream = new FileOutputStream(out);
            fileWriter = new l.c.a.d_2(fileOutputStream);
            encoder = fileWriter.a();

            // Each header is flushed on its own, so both are written before any sample data.
            encoder.a(idHeader.a());
            encoder.flush();
            encoder.a(commentHeader.a());
            encoder.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void writeSamples(ByteBuffer buf, long pos) {
        l.c.b.a packet = new l.c.b.a(buf.array());
        // The position is rescaled to a 48000 Hz clock. Example: frameOffset plus pos of 16000 at
        // 16000 Hz gives 48000.
        packet.e = (this.frameOffset + pos) * 48000L / this.config.sampleRate;

        try {
            // On a new non-negative value, data buffered so far is flushed before the value is
            // applied, so earlier packets keep the old one. An equal value changes nothing.
            if (packet.e >= 0 && this.lastGranule != packet.e) {
                encoder.flush();
                lastGranule = packet.e;
                encoder.f = packet.e;
                for (l.c.a.g_2 os : this.encoder.g) {
                    os.c = packet.e;
                }
            }

            encoder.a(packet.a());

            // Pending sizes are summed over every stream, and a flush is forced once the sum
            // passes 16384 bytes.
            int streamSize = 0;
            int dataSize = 0;
            for (l.c.a.g_2 os : encoder.g) {
                streamSize = 0;
                for (int ii = 0; ii < os.g; ++ii) {
                    int llb = l.c.a.c_2.a(os.h[ii]);
                    streamSize += llb;
                }
                dataSize += streamSize;
            }
            if (dataSize > 16 * 1024) {
                encoder.flush();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() {
        super.close();
        try {
            if (encoder != null) {
                this.encoder.close();
                encoder = null;
            }
            if (fileWriter != null) {
                fileWriter.close();
                fileWriter = null;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
