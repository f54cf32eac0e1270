// Stand-in for the framework's base of client responses (subclasses add their body).
package kd.ebg.egf.common.entity.base;

public class EBResponse {
}
