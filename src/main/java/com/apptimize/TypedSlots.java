package com.apptimize;

/**
 * Holds a primary and a secondary typed slot.
 *
 * @param <T> The typed value we are holding information on
 */
class TypedSlots<T> {
    private SlotValue<T> primary;
    private SlotListener<T> secondary;

    private TypedSlots() {}

    TypedSlots(EmptyHolder access) {
        this();
    }

    static SlotListener _setSecondary(TypedSlots slots, SlotListener secondary) {
        slots.secondary = secondary;
        return secondary;
    }

    static SlotValue _setPrimary(TypedSlots slots, SlotValue primary) {
        slots.primary = primary;
        return primary;
    }

    static SlotValue _getPrimary(TypedSlots slots) {
        return slots.primary;
    }

    static SlotListener _getSecondary(TypedSlots slots) {
        return slots.secondary;
    }
}
