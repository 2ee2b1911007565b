package widget.dd.com.overdrop.adapter;

import widget.dd.com.overdrop.util.AppConfig;

/**
 * Stateless singleton. Each invoke rereads AppConfig and returns true while locked.
 */
final class UnlockedCheck extends c.c.b.d_2 implements c.c.a.a_2 {

    public static final UnlockedCheck INSTANCE = new UnlockedCheck();

    public final boolean isFree() {
        return !AppConfig.isUnlocked();
    }

    @Override
    public Object invoke() {
        return isFree();
    }

    UnlockedCheck() {
        super(0);
    }
}
