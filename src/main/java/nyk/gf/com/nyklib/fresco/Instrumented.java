/*
 * Hands an implementer an id and a PerfListener for reporting.
 */
package nyk.gf.com.nyklib.fresco;

/**
 * 性能监听器
 */
public interface Instrumented {
    
    public void initInstrumentation(
            String id,
            PerfListener perfListener);

}
