// Runs Jetifier (com.android.tools.build.jetifier:jetifier-processor) over every AAR in a folder, as an
// Android build with android.enableJetifier=true would: support-library references become androidx ones.
// Usage: java -cp <jetifier-processor and its dependencies> build/Jetify.java IN_DIR OUT_DIR
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        File out = new File(args[1]);
        out.mkdirs();
        Set<FileMapping> files = new HashSet<>();
        Set<FileMapping> supportLibs = new HashSet<>();
        for (File aar : new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"))) {
            // the support library itself is rewritten into its androidx names, not left out
            (aar.getName().startsWith("com.android.support.") ? supportLibs : files)
                    .add(new FileMapping(aar, new File(out, aar.getName())));
        }
        // config, reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages,
        // stripSignatures, dataBindingVersion
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        processor.transform2(files, true, false);
        Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, true, true, false, false, null)
                .transform2(supportLibs, true, false);
    }
}
