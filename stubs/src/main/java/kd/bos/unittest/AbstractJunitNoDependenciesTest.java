// Stand-in for the platform's unit test base that needs no running services.
package kd.bos.unittest;

import org.junit.Assert;

public abstract class AbstractJunitNoDependenciesTest extends Assert {
}
