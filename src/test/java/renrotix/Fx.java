package renrotix;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.stage.Stage;

/** Starts the program as RenroTix does and runs test code on the JavaFX thread. */
final class Fx {

    private static boolean toolkitStarted;

    private Fx() {
    }

    /**
     * Runs the work on the JavaFX thread and waits up to 60 seconds for it. Errors come back
     * wrapped in ExecutionException. Calling this from the JavaFX thread would queue the work
     * behind the waiting caller, so it would only time out.
     */
    static <T> T call(Callable<T> work) throws Exception {
        // Synchronized so only one caller starts the toolkit, because Platform.startup throws once
        // the toolkit is running.
        synchronized (Fx.class) {
            if (!toolkitStarted) {
                Platform.startup(() -> { });
                toolkitStarted = true;
            }
        }
        FutureTask<T> task = new FutureTask<>(work);
        Platform.runLater(task);
        return task.get(60, TimeUnit.SECONDS);
    }

    interface Work {
        void run() throws Exception;
    }

    static void run(Work work) throws Exception {
        call(() -> { work.run(); return null; });
    }

    /** Starts the program on a new stage, as the launcher would; closing its window must not end the toolkit. */
    static RenroTix start() throws Exception {
        return call(() -> {
            RenroTix app = new RenroTix();
            app.start(new Stage());
            Platform.setImplicitExit(false);
            return app;
        });
    }

    /** Waits until the condition, checked on the JavaFX thread, holds. */
    static void await(BooleanSupplier condition) throws Exception {
        // 200 checks, 50 ms apart, wait about 10 seconds plus the time the checks take.
        for (int i = 0; i < 200; i++) {
            if (call(condition::getAsBoolean)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in time");
    }

    /** A control or other member of the controller, by its fx:id or field name. */
    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the owner's own class, not inherited ones.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** A file in the folder where the program keeps its licence record and settings. */
    static File programFile(String name) throws Exception {
        return new File(new File(RenroTix.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile(), name);
    }
}
