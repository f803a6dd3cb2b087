// Stand-in for the game (Minecraft, Forge or brigadier), not the game: only what the mod calls.
package net.minecraftforge.eventbus.api;

/** Base of all events: a canceled flag (only for {@link Cancelable} events) and a result. */
public class Event {
    private boolean canceled;
    private Result result = Result.DEFAULT;

    /** True when the event's class (or a superclass) carries {@link Cancelable}. */
    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Throws UnsupportedOperationException on an event that cannot be canceled. */
    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException(
                    "setCanceled called on a non-cancelable event: " + getClass().getName());
        }
        canceled = cancel;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        result = value;
    }

    public static enum Result {
        DENY, DEFAULT, ALLOW;
    }
}
