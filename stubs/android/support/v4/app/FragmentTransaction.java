// Stand-in for the Android support library's FragmentTransaction: wraps the framework's android.app.FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    public FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction a(int containerId, Fragment fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    public int b() {
        return transaction.commit();
    }
}
