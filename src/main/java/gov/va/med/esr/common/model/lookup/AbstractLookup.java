package gov.va.med.esr.common.model.lookup;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of every lookup: a code with its name and description, read from the lookup table.
 */
public abstract class AbstractLookup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String name;

    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The Code constant the lookup class holds for the code value, or null. */
    @SuppressWarnings("unchecked")
    public static <C extends AbstractCode> C getCodeConstant(Class<? extends AbstractLookup> lookupClass, String code) {
        // getFields returns only public fields, inherited ones included, so a constant must be
        // public static to be found.
        for (Field field : lookupClass.getFields()) {
            try {
                // Non-static fields and values that are not codes are skipped. The first match
                // wins and getFields has no fixed order, so codes must be unique within a class.
                if (Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof AbstractCode
                        && ((AbstractCode) field.get(null)).getCode().equals(code)) {
                    // The cast is unchecked: a mismatched C throws ClassCastException where the
                    // caller assigns the result.
                    return (C) field.get(null);
                }
            } catch (IllegalAccessException ex) {
                // getFields yields only public fields, so this exception is not expected.
                throw new IllegalStateException(ex);
            }
        }
        // Null is also the result for a null code, since equals(null) is false.
        return null;
    }

    /**
     * Base of the nested Code classes: a constant code value of one lookup type.
     */
    public abstract static class AbstractCode implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String code;

        protected AbstractCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            // The name is the code itself; a code constant carries no separate name.
            return code;
        }
    }
}
