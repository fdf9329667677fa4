// Stand-in for cn.wandersnail commons-android (not served): name and typed arguments of an observer method
// to call, written from the app's calls.
package cn.wandersnail.commons.poster;

import java.util.Arrays;

public class MethodInfo {
    private final String name;
    private final Parameter[] parameters;

    /**
     * @param name       method name, e.g. "onConnectionStateChanged"
     * @param parameters the declared parameter types with their values, in order
     */
    public MethodInfo(String name, Parameter... parameters) {
        this.name = name;
        this.parameters = parameters == null ? new Parameter[0] : parameters;
    }

    public String getName() {
        return name;
    }

    public Parameter[] getParameters() {
        return parameters;
    }

    public Class<?>[] getParameterTypes() {
        Class<?>[] types = new Class<?>[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            Class<?> type = parameters[i] == null ? null : parameters[i].getType();
            types[i] = type == null ? Object.class : type;
        }
        return types;
    }

    public Object[] getParameterValues() {
        Object[] values = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            values[i] = parameters[i] == null ? null : parameters[i].getValue();
        }
        return values;
    }

    /** Key of the method signature: name plus parameter type names. */
    public String getTag() {
        StringBuilder sb = new StringBuilder(name).append('(');
        Class<?>[] types = getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(types[i].getName());
        }
        return sb.append(')').toString();
    }

    @Override
    public String toString() {
        return "MethodInfo{" + getTag() + ", values=" + Arrays.toString(getParameterValues()) + '}';
    }

    /** One argument: the type as declared by the method, and the value passed. */
    public static class Parameter {
        private final Class<?> type;
        private final Object value;

        public Parameter(Class<?> type, Object value) {
            this.type = type;
            this.value = value;
        }

        public Class<?> getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }
    }
}
