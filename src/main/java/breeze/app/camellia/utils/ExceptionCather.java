package breeze.app.camellia.utils;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * Writes the stack trace of an uncaught exception to error.log, then passes it on to the handler
 * that was the default before this one, which ends the process.
 */
public class ExceptionCather implements Thread.UncaughtExceptionHandler {
    private Context context;
    private static final String TAG="ExceptionCather";
    private final Thread.UncaughtExceptionHandler defaultHandler=Thread.getDefaultUncaughtExceptionHandler();

    public ExceptionCather(Context context){
        this.context=context;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            StringWriter writer=new StringWriter();
            PrintWriter pw=new PrintWriter(writer);
            e.printStackTrace(pw);
            String msg=writer.toString();
            // Opened without append, so only the latest crash is kept.
            FileOutputStream fo=new FileOutputStream(AppUtils.getExceptionFile(context));
            BufferedOutputStream bf=new BufferedOutputStream(fo);
            bf.write(msg.getBytes(StandardCharsets.UTF_8));
            // Flushing pushes the buffered bytes into fo before fo is closed.
            bf.flush();
            fo.close();
            bf.close();
        }catch (Exception e2){e2.printStackTrace();}
        if (defaultHandler!=null){
            defaultHandler.uncaughtException(t,e);
        }
    }

}
