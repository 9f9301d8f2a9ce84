package tasks;

import com.telrono.overseas.advlib.__remote__.core.component.ComponentManager;
import com.telrono.overseas.advlib.__remote__.core.proto.response.NativeMaterial;
import com.telrono.overseas.advlib.__remote__.core.proto.response.StepImp;

/**
 * Holds the ComponentManager singleton; an instance is a delayed impression step that sends its
 * monitor URLs when it runs.
 */
public final class DeleteInstallPackageTask implements Runnable {
    public static final ComponentManager instance = new ComponentManager();

    public final NativeMaterial material;
    public final StepImp imp;

    public DeleteInstallPackageTask(NativeMaterial material, StepImp imp) {
        this.material = material;
        this.imp = imp;
    }

    @Override
    public void run() {
        material.reportImp(imp);
    }
}
